package androidx.databinding;

/**
 * The component that the data binding runtime passes to each binding. The app's binding adapters
 * are all static, so it declares no getters.
 */
public interface DataBindingComponent {
}

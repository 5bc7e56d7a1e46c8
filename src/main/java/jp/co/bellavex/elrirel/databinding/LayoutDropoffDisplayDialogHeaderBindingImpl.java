/*
 * Copies the nullable mText string into titleText. setText stores it, sets bit 0x1 and requests a
 * rebind; executeBindings takes and clears the flags under the lock and writes the text when 0x1
 * or the full-rebind bit 0x2 is set. The icon is only mapped and never written.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.bellavex.elrirel.R;

/**
 * Shows a single nullable text string in textView. It observes no LiveData, so its local field
 * count is 0.
 */
public class LayoutDropoffDisplayDialogHeaderBindingImpl extends LayoutDropoffDisplayDialogHeaderBinding {

    /**
     * There are no included layouts; the id map below places the untagged icon in slot 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_dropoff, 2);
    }

    /**
     * 0x1 means the text changed and 0x2 means a full rebind. Starting at -1 forces the first
     * bind.
     */
    private long mDirtyFlags = -1L;

    public LayoutDropoffDisplayDialogHeaderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 root, 1 text, 2 icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutDropoffDisplayDialogHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[0]
        );
        // The icon in slot 2 keeps its tag because it was found by id.
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted. Any other id is reported as unset.
        if (1 == variableId) {
            // A value that is not a String fails at the cast.
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Setting the same text again still marks 0x1 and schedules a pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under one lock lets a setText during the pass schedule
            // a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String Text = null;
        String textJavaLangString = null;

        Text = this.mText;

        // Mask 0x3 covers a text change or a full rebind. A null string is passed through to the
        // adapter as is.
        if ((dirtyFlags & 0x3L) != 0) {
            textJavaLangString = Text;
        }
        // Example: after setText("a") the flags are 0x1, and 0x1 & 0x3 = 1, so the text view gets
        // "a".
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, textJavaLangString);
        }
    }
}

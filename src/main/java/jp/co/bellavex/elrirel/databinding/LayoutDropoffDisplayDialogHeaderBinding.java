/*
 * Declares the text view, icon and root of a header row, plus the String that a generated subclass
 * shows in the text view. The subclass passes the views to the constructor and implements setText.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * A base class for a selected item row. It binds the text variable into titleText.
 */
public abstract class LayoutDropoffDisplayDialogHeaderBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView titleText;
    /**
     * Found by id rather than by a binding tag, so the subclass never clears its tag.
     */
    @NonNull
    public final ImageView iconView;
    /**
     * Slot 0, the root view of the layout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    // variables
    protected String mText;

    protected LayoutDropoffDisplayDialogHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , ImageView iconView
        , ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.rootLayout = rootLayout;
    }
    /**
     * Subclasses store the text and schedule a rebind. Null is accepted.
     */
    public abstract void setText(@Nullable String Text);
}

/*
 * Pushes four strings into a header card: one becomes an image source for iconView and three
 * become view texts. Each setter stores a field, ORs a bit into mDirtyFlags, notifies its property
 * id and requests a rebind. executeBindings takes and clears the flags under the lock and updates
 * each view whose mask matches. Construction maps five tagged views, sets all flags and then calls
 * invalidateAll, so the first pass touches every view. onFieldChange always returns false, so
 * values change only through the setters or setVariable.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds four strings to an icon and three text views. Each setter owns one dirty bit, and bit 16
 * means all.
 */
public class LayoutRideTicketDialogHeaderBindingImpl extends LayoutRideTicketDialogHeaderBinding {

    /**
     * There are no included layouts and no id map, so all five views are found by layout tag. This
     * is why the constructor clears every view's tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public LayoutRideTicketDialogHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size of 5 matches slots 0 to 4, which the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes,
                sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is 0x10. It is included in every mask in executeBindings, so it refreshes every
            // view.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Example: setVariable(6, s) reaches setBodyText and sets bit 2. The next pass then
        // matches only 0x12, so only detailView is written.
        boolean variableSet = true;
        if (23 == variableId) {
            setButtonText((String) variable);
        } else if (6 == variableId) {
            setBodyText((String) variable);
        } else if (5 == variableId) {
            setHeaderText((String) variable);
        } else if (22 == variableId) {
            setFooterText((String) variable);
        } else
            variableSet = false;
        return variableSet;
    }

    @Override
    public void setHeaderText(String HeaderText) {
        this.mHeaderText = HeaderText;
        synchronized (this) {
            // OR keeps bits from other setters that are still waiting, so several calls before one
            // pass are applied together.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setBodyText(String BodyText) {
        this.mBodyText = BodyText;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setFooterText(String FooterText) {
        // setFooterText stores into buttonText and sets bit 8. The pairing of field and bit, not
        // the name, decides which view updates.
        this.mButtonText = FooterText;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setButtonText(String ButtonText) {
        // setButtonText stores into footerText and sets bit 1.
        this.mFooterText = ButtonText;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and reset in one locked step, so a setter that runs mid-pass starts a
            // fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once, so all views in this pass come from one consistent snapshot.
        String FooterText = this.mFooterText;
        String BodyText = this.mBodyText;
        String HeaderText = this.mHeaderText;
        String ButtonText = this.mButtonText;
        // Example: setHeaderText sets bit 4, so 0x14 matches and loadImage receives the header
        // string as its source.
        if ((dirtyFlags & 0x14) != 0) {
            // The header string is passed as it is, so on the first pass it is null unless
            // setHeaderText ran first.
            BindingAdaptersKt.loadImage(this.iconView, HeaderText);
        }
        if ((dirtyFlags & 0x18) != 0) {
            // Mask 0x18 is bit 8, written by setFooterText, so titleView shows the value passed to
            // setFooterText.
            TextViewBindingAdapter.setText(this.titleView, ButtonText);
        }
        if ((dirtyFlags & 0x11) != 0) {
            // Mask 0x11 is bit 1, written by setButtonText, so descriptionView shows the value
            // passed to setButtonText.
            TextViewBindingAdapter.setText(this.descriptionView, FooterText);
        }
        if ((dirtyFlags & 0x12) != 0) {
            // Example: setBodyText alone leaves the flags at 0x2, so the other three views keep
            // their current values.
            TextViewBindingAdapter.setText(this.detailView, BodyText);
        }
    }

    private LayoutRideTicketDialogHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the layout's tag numbers rather than the base parameter order: 1 is icon, 4
        // title, 0 root, 3 description and 2 detail.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[2]);
        // All bits are set, then invalidateAll narrows them to 16 so the first pass binds every
        // view.
        this.mDirtyFlags = 0xffffffffffffffffL;
        // Clears the layout tags that were used to find these views.
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout.setTag(null);
        this.descriptionView.setTag(null);
        this.detailView.setTag(null);
        // Tags the root view with this binding instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there are no callbacks to
        // handle.
        return false;
    }

}

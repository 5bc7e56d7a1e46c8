/*
 * Shows two strings in a footer. setTitle and setSubtitle each store one string field, OR one bit
 * into mDirtyFlags and request a rebind; executeBindings then copies the strings into titleView
 * and mboundView1. The stored strings are the only inputs, so a pass writes a view only when its
 * own bit or the full-rebind bit is set. subtitleView and detailView are only mapped and never
 * written.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.bellavex.elrirel.R;

/**
 * Binding with two string variables and no observed fields; bit 2 (value 4) marks a full rebind.
 */
public class LayoutDropoffDisplayDialogFooterBindingImpl extends LayoutDropoffDisplayDialogFooterBinding
 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block below before any instance exists.
     */
    @NonNull
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits stay set until invalidateAll in the constructor replaces them with 4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public LayoutDropoffDisplayDialogFooterBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Five slots: 0 root, 1 mboundView1, 2 titleView, and 3 and 4 the views mapped by id.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private LayoutDropoffDisplayDialogFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observable slots, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        // Slots 3 and 4 were found by id, not by tag, so their tags are left as they are.
        this.titleView.setTag((Object) null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.label_display_building, 3);
        sViewsWithIds.put(R.id.label_meeting_spot, 4);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != (long) 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = (long) 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // 16 feeds setSubtitle and 4 feeds setTitle; any other id returns false.
        if (16 == i) {
            // The cast fails for a value that is not a String; null is passed on.
            setSubtitle((String) obj);
        } else if (4 != i) {
            return false;
        } else {
            setTitle((String) obj);
        }
        return true;
    }

    @Override
    public void setTitle(@Nullable String str) {
        // setTitle writes the subtitleText field and marks bit 2, which drives mboundView2.
        this.subtitleText = str;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Observers of this binding are told that variable 4 changed, and requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String str) {
        // setSubtitle writes the titleText field and marks bit 1, which drives mboundView1.
        this.titleText = str;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized ( this) {
            // The flags are taken and cleared under the lock, so a setter running during the pass
            // gets a pass of its own.
            j = this.mDirtyFlags;
            this.mDirtyFlags = (long) 0;
        }
        String str3 = this.titleText;
        String str4 = this.subtitleText;
        // Mask 5 means the titleText bit or a full rebind; mask 6 below means the subtitleText bit
        // or a full rebind.
        long j2 = j & 5;
        // Example: after only setTitle the flags are 2. Since 2 & 6 = 2, titleView is set, while 2
        // & 5 = 0 leaves mboundView1 as it was.
        if ((j & 6) != 0) {
            TextViewBindingAdapter.setText(this.titleView, str4);
        }
        if (j2 != 0) {
            // A null string clears the text.
            TextViewBindingAdapter.setText(this.mboundView1, str3);
        }
    }
}

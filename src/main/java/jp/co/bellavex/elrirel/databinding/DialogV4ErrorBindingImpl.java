/*
 * Renders ErrorDialogContents into the dialog. The message string goes to messageView and the
 * title string to okButton, and whether the title is empty decides whether iconView or okButton is
 * visible. setDialogItem stores the contents, marks a dirty bit and requests a rebind.
 * executeBindings takes and clears the flags under the lock and, when either bit is set, reads
 * both strings and writes all four view properties in one pass. Nothing is observed, so changes
 * inside an ErrorDialogContents object show only after setDialogItem or invalidateAll.
 */
package jp.co.bellavex.elrirel.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorDialogContents;

/**
 * Binds ErrorDialogContents to a message dialog. Bit 0x1 is the dialogItem variable and bit 0x2
 * means invalidate all.
 */
public class DialogV4ErrorBindingImpl extends DialogV4ErrorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The close button has no binding expression, so it is only mapped by id into slot 4.
        sViewsWithIds.put(R.id.close_button, 4);
    }

    public DialogV4ErrorBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 5 slots: 0 the root, 1 to 3 the bound icon and text views, and 4 the view
        // found by id through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 alone is enough for a full pass, because executeBindings tests both bits
            // with mask 0x3.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This layout observes nothing, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 7 is the variable id for the message and must match notifyPropertyChanged in setDialogItem.
        if(7 == variableId) {
            this.setDialogItem((ErrorDialogContents)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }


    @Override
    public void setDialogItem(@Nullable ErrorDialogContents message) {
        // The field is written before the dirty bit, so the rebind that the bit triggers sees the
        // new contents.
        this.dialogItem = message;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }


        String message = null;
        String title = null;
        boolean messageTitle = false;
        // With a null dialogItem the title stays null and counts as empty, so the icon is shown
        // and the button is hidden.
        ErrorDialogContents notifyMessageValue = dialogItem;
        // Both visibilities start at 0, which is View.VISIBLE, but they are applied only inside
        // the same mask check that overwrites them.
        int iconVisibilityVisibilityGone = 0;
        int buttonVisibilityVisibilityGone = 0;

        if (((dirtyFlags & 0x3L) != 0)) {

            if(notifyMessageValue != null) {
                // read dialogItem.getMessage()
                message = notifyMessageValue.getMessage();
                // read dialogItem.getTitle()
                title = notifyMessageValue.getTitle();
            }
            // read dialogItem.title.empty()
            messageTitle = TextUtils.isEmpty(title);

            // The 0x4 to 0x20 bits are set only on the local copy; no later check reads them.
            if((dirtyFlags & 0x3L) != 0) {
                // Example: a title of "Error" makes messageTitle false, so iconView becomes GONE
                // and okButton VISIBLE; a null title makes it true and gives the reverse.
                if(messageTitle) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }

            // dialogItem.title.empty() ? View.VISIBLE : View.GONE
            iconVisibilityVisibilityGone = messageTitle ? View.VISIBLE : View.GONE;


            // dialogItem.title.empty() ? View.GONE : View.VISIBLE
            buttonVisibilityVisibilityGone = messageTitle ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.iconView.setVisibility(iconVisibilityVisibilityGone);

            // TextViewBindingAdapter.setText skips the write when the text has not changed, so
            // repeated rebinds do not reset the views.
            TextViewBindingAdapter.setText(this.messageView, message);
            TextViewBindingAdapter.setText(this.okButton, title);

            this.okButton.setVisibility(buttonVisibilityVisibilityGone);
        }
    }

    private DialogV4ErrorBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 0 local fields means nothing is observed. The bindings slots map to the close button
        // (4), icon (1), OK button (3) and message (2).
        super(bindingComponent, root, 0, (TextView)bindings[4], (ImageView)bindings[1], (TextView)bindings[3], (TextView)bindings[2]);
        this.iconView.setTag(null);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        // titleView, in slot 4, is not among the views whose tags are cleared here.
        this.messageView.setTag(null);
        this.okButton.setTag(null);
        this.setRootTag(root);
        // invalidate target binding flags
        invalidateAll();
    }

}

/*
 * Drives the cancellation fee dialog from a CancellationFeeViewModel. On a rebind it reads the
 * CancellationFeeMessages object once and writes its notice, pickup and title texts into bodyText,
 * footerText and captionText; on a full rebind it also attaches two ClickHandler listeners. Clicks
 * on messageText and positiveButton come back through handleClick with source ids 1 and 2 and
 * become requestDialIntent and requestDismiss on the view model current at click time.
 * setViewModel only records a dirty bit and requests a rebind, and nothing is observed, so edits
 * inside the messages show only after setViewModel or invalidateAll.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import jp.co.bellavex.elrirel.fragment.dialog.cancellationfee.CancellationFeeMessages;
import jp.co.bellavex.elrirel.fragment.dialog.cancellationfee.CancellationFeeViewModel;

/**
 * Binds the cancellation-fee complete dialog to a CancellationFeeViewModel and routes its two
 * click listeners back into handleClick.
 */
public class FragmentDialogCancellationFeeBindingImpl extends FragmentDialogCancellationFeeBinding  implements ClickHandler.ClickCallback {

    /**
     * Stays null because this layout maps no included layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Views with ids but no binding expression; their indexes 6 and 7 come after the bound
        // views 0 to 5 in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.illust_complete, 6);
        sViewsWithIds.put(R.id.car_image, 7);
    }
    // views
    private final ConstraintLayout mboundView0;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    /**
     * Dirty bits: 1 means the viewModel changed and 2 means a full rebind. Starting at -1 sets
     * every bit, so the first executeBindings does all the work.
     */
    private long mDirtyFlags = -1L;

    public FragmentDialogCancellationFeeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the total number of views mapped, indexes 0 to 7, and it must match the casts in
        // the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8,
                sIncludes, sViewsWithIds));
    }
    private FragmentDialogCancellationFeeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots map as 4 messageText, 7 iconImage, 5 positiveButton, 3 bodyText, 2 footerText,
        // 6 closeImage and 1 captionText; iconImage and closeImage are the id-only views from
        // sViewsWithIds. Changing the layout without matching these indexes gives a
        // ClassCastException or the wrong view.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.Button) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[1]
        );
        // Clearing the tags drops the layout's binding tags once the views are captured.
        this.messageText.setTag(null);
        this.positiveButton.setTag(null);
        this.bodyText.setTag(null);
        this.footerText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // iconImage and closeImage, the id-only views, are not among the views cleared here.
        this.captionText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is set. Because executeBindings tests with mask 3, which is
            // 1 | 2, the text views are still refreshed.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so no observable can report a change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for any other id, so the caller can hand the variable to another binding.
        boolean variableSet = true;
        // 24 is the id of the viewModel variable
        if (24 == variableId) {
            // Any object passed for id 24 that is not a CancellationFeeViewModel makes this cast
            // throw ClassCastException.
            setViewModel((CancellationFeeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(CancellationFeeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps a pending full-rebind bit 2, so the listeners are still attached if the
            // model arrives first.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        // localize variables for thread safety
        CancellationFeeViewModel viewModel = mViewModel;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Ids other than 1 and 2 fall through both branches and do nothing.
        if (sourceId == 1) {
            // With no viewModel set, a click does nothing.
            if ((viewModelJavaLangObjectNull)) {
                // viewModel.requestDialIntent()
                viewModel.requestDialIntent();
            }
        }
        else if (sourceId == 2) {
            if ((viewModelJavaLangObjectNull)) {
                // viewModel.requestDismiss()
                viewModel.requestDismiss();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock, so a setter that runs during binding
            // marks a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String viewModelMessagesTitleText = null;
        // viewModel.messages
        CancellationFeeMessages viewModelMessages = null;
        java.lang.String viewModelMessagesNoticeText = null;
        // viewModel
        CancellationFeeViewModel viewModel = mViewModel;
        java.lang.CharSequence viewModelMessagesPickupHtml = null;

        // Example: after setViewModel alone the flags are 1, so 1 & 3 is nonzero and the texts are
        // read, while 1 & 2 is zero and the listeners are left as they are.
        if ((dirtyFlags & 3L ) != 0) {

            if (viewModel != null) {
                // getMessages is called once per rebind, and the three getters below read from
                // that same object, so the texts always come from one messages instance.
                viewModelMessages = viewModel.getMessages();
            }

            // A null viewModel or null messages leaves all three texts null, which clears the
            // views.
            if (viewModelMessages != null) {
                // read viewModel.messages.noticeText
                viewModelMessagesNoticeText = viewModelMessages.getNoticeText();
                // read viewModel.messages.titleText
                viewModelMessagesTitleText = viewModelMessages.getTitleText();
                // read viewModel.messages.pickupHtml
                viewModelMessagesPickupHtml = viewModelMessages.getPickupHtml();
            }
        }
        // Listeners are attached only on a full rebind, never on a plain viewModel change, because
        // they do not depend on the viewModel.
        if ((dirtyFlags & 2L ) != 0) {

                BindingAdaptersKt.setClickListener(this.messageText, mCallback1);
                BindingAdaptersKt.setClickListener(this.positiveButton, mCallback2);
        }
        if ((dirtyFlags & 3L ) != 0) {

            TextViewBindingAdapter.setText(this.bodyText, viewModelMessagesNoticeText);
            // pickupHtml is a CharSequence rather than a String, so footerText receives it as it
            // is; the other two are plain strings.
            TextViewBindingAdapter.setText(this.footerText, viewModelMessagesPickupHtml);
            TextViewBindingAdapter.setText(this.captionText, viewModelMessagesTitleText);
        }
    }
}

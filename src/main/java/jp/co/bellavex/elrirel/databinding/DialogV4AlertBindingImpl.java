/*
 * Connects an alert dialog's confirm button and a second text view to an AlertDialogViewModel.
 * Clicks arrive through two ClickHandler instances in handleClick, which calls fireOk or
 * fireDismiss on whatever data is set at that moment. No view text is bound and nothing is
 * observed, so executeBindings only attaches the two listeners when a full rebind is pending.
 * setData stores the model, marks bit 0x1 and requests a rebind; the rebind takes and clears the
 * flags under the lock.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import jp.co.bellavex.elrirel.fragment.dialog.event.alert.AlertDialogViewModel;

/**
 * Dialog binding that routes the confirm button and message view clicks to the
 * AlertDialogViewModel set as data.
 */
public class DialogV4AlertBindingImpl extends DialogV4AlertBinding
        implements ClickHandler.ClickCallback {

    public DialogV4AlertBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // There are 5 slots: 0 the root layout, 1 the confirm button and 2 the clickable text
        // view; 3 and 4 are the title and message views, mapped by id through DIALOG_VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, NO_BINDING_INFO, DIALOG_VIEW_IDS));
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Bit 0x2 means a full rebind and is the only bit that attaches the click listeners;
            // bit 0x1 marks new data.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId)
    {
        // No local fields are registered in the constructor, so there is never a field change to
        // handle.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        boolean flag = true;
        // Variable id 24 is the data variable; any other id returns false so the caller knows it
        // was not consumed.
        if (24 == variableId)
            setData((AlertDialogViewModel) variable);
        else
            flag = false;
        return flag;
    }

    @Override
    public void setData(AlertDialogViewModel d)
    {
        mData = d;
        synchronized (this)
        {
            // OR keeps a pending full rebind from being lost when data arrives before it runs.
            mDirtyFlags = 1L | mDirtyFlags;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    // Source id 1 is the confirm button, 2 the text view below it.
    @Override
    public final void handleClick(int sourceId, View callbackArg_0)
    {
        if (1 == sourceId)
        {
            AlertDialogViewModel alertdialogviewmodel1 = mData;
            // Clicks before data is set, or after it is cleared, do nothing instead of throwing.
            if (alertdialogviewmodel1 != null)
                alertdialogviewmodel1.fireOk();
        } else
        if (2 == sourceId)
        {
            AlertDialogViewModel alertdialogviewmodel = mData;
            if (alertdialogviewmodel != null)
                alertdialogviewmodel.fireDismiss();
        }
    }

    @Override
    protected void executeBindings()
    {
        long flags;
        synchronized (this)
        {
            // Bit 0x1 on its own leaves nothing to update, because no view reads mData during
            // binding.
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Listeners are attached once per full rebind; a data change alone does not reattach them,
        // since they read mData at click time.
        if ((2L & flags) != 0L)
        {
            confirmButton.setOnClickListener(onClickListener1);
            messageView.setOnClickListener(onClickListener2);
        }
    }

    private DialogV4AlertBindingImpl(DataBindingComponent root, View pendingBindings, Object[] bindings)
    {
        // The title and message come from the id-mapped slots 3 and 4; slot 2, the click target,
        // is held only in messageView.
        super(root, pendingBindings, 0, (Button)bindings[1], (TextView)bindings[3], (TextView)bindings[4]);
        confirmButton.setTag(null);
        layout = (LinearLayout)bindings[0];
        layout.setTag(null);
        messageView = (TextView)bindings[2];
        messageView.setTag(null);
        setRootTag(pendingBindings);
        // The ids 1 and 2 here must match the sourceId values handled in handleClick.
        onClickListener1 = new ClickHandler(this, 1);
        onClickListener2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    private final LinearLayout layout;
    private final TextView messageView;
    /**
     * -1 sets every bit until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;
    private final View.OnClickListener onClickListener1;
    private final View.OnClickListener onClickListener2;
    private static final IncludedLayouts NO_BINDING_INFO = null;
    /**
     * Maps views that have ids but no binding tag to the slot indexes that the private constructor
     * casts.
     */
    private static final SparseIntArray DIALOG_VIEW_IDS = new SparseIntArray();
    static
    {
        DIALOG_VIEW_IDS.put(R.id.title, 3);
        DIALOG_VIEW_IDS.put(R.id.message, 4);
    }

}

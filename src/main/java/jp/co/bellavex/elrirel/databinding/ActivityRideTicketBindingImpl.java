/*
 * Connects a RideTicketViewModel to the ride ticket layout and to the header, body and footer
 * bindings it includes. Setting the model, or a change in one of its LiveData values, only ORs a
 * bit into mDirtyFlags and requests a rebind. executeBindings later takes and clears the flags and
 * reads only the LiveData whose own bit, the model bit or the full-rebind bit is set. It
 * re-registers the observer for that slot and pushes the value into a setter on one of the include
 * bindings. Each include is a contained child, so invalidation, the lifecycle owner and pending
 * checks are forwarded to all three, and their own bindings run at the end of every pass.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.order.orderresult.RideTicketViewModel;

/**
 * Binds the ride ticket dialog: three included layouts plus eight view model LiveData sources,
 * each tracked by one dirty bit.
 */
public class ActivityRideTicketBindingImpl extends ActivityRideTicketBinding {
  /**
   * Describes which layouts are included and where; it is built once in the static block and
   * shared by every instance.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps views that have an id but no binding expression to their slots in the bindings array,
   * here slots 5 and 6.
   */
  private static final SparseIntArray sViewsWithIds;

  /**
   * The FrameLayout at slot 0, which is the layout root; only its tag is touched.
   */
  private final FrameLayout mboundView0;

  /**
   * Child binding for the header include; each pass can push four string values into it.
   */
  private final LayoutRideTicketDialogHeaderBinding headerBinding;

  /**
   * Child binding for the body include; it receives one string, taken from the LiveData in slot 2.
   */
  private final LayoutRideTicketDialogBodyBinding bodyBinding;

  /**
   * Child binding for the footer include; it receives two ints and one string.
   */
  private final LayoutRideTicketDialogFooterBinding footerBinding;

  /**
   * Bits 0x1 to 0x80 mark the eight LiveData sources, 0x100 the view model, 0x200 a full rebind;
   * -1 keeps everything dirty until the constructor's first invalidateAll().
   */
  private long mDirtyFlags = -1L;

  static {
    // The size 7 matches the 7 binding slots that the public constructor passes to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // The three includes sit inside the view at index 1 and land in binding slots 2, 3 and 4,
    // which the constructor casts to the include bindings.
    sIncludes.setIncludes(1, new String[] {"layout_ride_ticket_dialog_header", "layout_ride_ticket_dialog_body", "layout_ride_ticket_dialog_footer"}, new int[] {2, 3, 4}, new int[] {R.layout.layout_ride_ticket_dialog_header, R.layout.layout_ride_ticket_dialog_body, R.layout.layout_ride_ticket_dialog_footer});
    // Slot 5 becomes layoutRideTicket and slot 6 becomes the TextView stored as mTitleView in the
    // base class.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_ride_ticket, 5);
    sViewsWithIds.put(R.id.ride_ticket_request_text, 6);
  }

  /**
   * Maps the inflated view tree into a 7-element slot array, then hands that array to the private
   * constructor.
   */
  public ActivityRideTicketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  /**
   * Slot order: 0 is the root FrameLayout, 1 the button bar, 2 to 4 the include bindings, and 5
   * and 6 the views that have only ids.
   */
  private ActivityRideTicketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 8 is the number of observed LiveData slots, matching local field ids 0 to 7 in onFieldChange().
    super(bindingComponent, root, 8
        , (ConstraintLayout) bindings[5]
        , (LinearLayout) bindings[1]
        , (TextView) bindings[6]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Only the root and mButtonBar have their tags cleared here; setRootTag then attaches this
    // binding to the root view.
    this.mboundView0.setTag(null);
    this.headerBinding = (LayoutRideTicketDialogHeaderBinding) bindings[2];
    // Registers each include as a child binding so its pending changes run with this one.
    setContainedBinding(this.headerBinding);
    this.bodyBinding = (LayoutRideTicketDialogBodyBinding) bindings[3];
    setContainedBinding(this.bodyBinding);
    this.footerBinding = (LayoutRideTicketDialogFooterBinding) bindings[4];
    setContainedBinding(this.footerBinding);
    this.mButtonBar.setTag(null);
    setRootTag(root);
    // This must come after the three include fields are assigned, because invalidateAll() calls
    // invalidateAll() on each of them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x200 is included in every mask checked in executeBindings(), so the first pass reads and pushes every
        // value.
        mDirtyFlags = 0x200L;
    }
    // Children are invalidated too, since hasPendingBindings() and executeBindings() also cover the include bindings.
    this.headerBinding.invalidateAll();
    this.bodyBinding.invalidateAll();
    this.footerBinding.invalidateAll();
    // Schedules executeBindings() to run later instead of running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // This binding's own flags are checked first; if they are clear, a child with pending work
        // still makes the result true.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (headerBinding.hasPendingBindings()) {
        return true;
    }
    if (bodyBinding.hasPendingBindings()) {
        return true;
    }
    if (footerBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // The lifecycle owner is passed on so the includes observe LiveData under the same owner.
    super.setLifecycleOwner(lifecycleOwner);
    this.headerBinding.setLifecycleOwner(lifecycleOwner);
    this.bodyBinding.setLifecycleOwner(lifecycleOwner);
    this.footerBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 24 is the view model variable id; any other id is reported as not handled.
    if (24 == variableId) {
      setViewModel((RideTicketViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(RideTicketViewModel ViewModel) {
    // The field is written before the dirty bit is set, so the pass that requestRebind schedules
    // reads this model.
    this.mViewModel = ViewModel;
    synchronized(this) {
        // 0x100 belongs to every source mask in executeBindings(), so a new view model rereads all eight
        // LiveData fields.
        mDirtyFlags |= 0x100L;
    }
    // Tells observers of this binding that variable 24 changed.
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids 0 to 7 are the slots passed to updateLiveDataRegistration in
    // executeBindings(), and each case sets only its own bit. For example, a new value on the slot
    // 3 LiveData (getAddressTextSize) reaches onChangeTicketPrice and sets 0x8, so the next pass
    // rereads only that source and calls footerBinding.setPosition.
    switch (localFieldId) {
      case 0 :
        return onChangeTicketCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
      case 1 :
        return onChangeTicketFooter((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeTicketHeader((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeTicketPrice((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
      case 4 :
        return onChangeTicketTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 5 :
        return onChangeTicketNote((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 6 :
        return onChangeTicketBody((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 7 :
        return onChangeTicketRequest((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
    }
    // An unknown slot is reported as unhandled, so no rebind follows.
    return false;
  }
  private boolean onChangeTicketCount(androidx.lifecycle.LiveData<java.lang.Integer> TicketCount, int fieldId) {
    // Field id 0 means the LiveData value itself changed; other ids leave the flags alone.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x2 (slot 1) leads the next pass to reread getRiderCardText() and call
   * footerBinding.setTitle.
   */
  private boolean onChangeTicketFooter(androidx.lifecycle.LiveData<java.lang.String> TicketFooter, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x4 (slot 2) leads the next pass to reread getDurationText() and call
   * bodyBinding.setTitle.
   */
  private boolean onChangeTicketHeader(androidx.lifecycle.LiveData<java.lang.String> TicketHeader, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x8 (slot 3) leads the next pass to reread getAddressTextSize() and call
   * footerBinding.setPosition.
   */
  private boolean onChangeTicketPrice(androidx.lifecycle.LiveData<java.lang.Integer> TicketPrice, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x10 (slot 4) leads the next pass to reread getDepartureText() and call
   * headerBinding.setHeaderText.
   */
  private boolean onChangeTicketTitle(androidx.lifecycle.LiveData<java.lang.String> TicketTitle, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x20 (slot 5) leads the next pass to reread getDateTimeText() and call
   * headerBinding.setFooterText.
   */
  private boolean onChangeTicketNote(androidx.lifecycle.LiveData<java.lang.String> TicketNote, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x40 (slot 6) leads the next pass to reread getVehicleText() and call
   * headerBinding.setBodyText.
   */
  private boolean onChangeTicketBody(androidx.lifecycle.LiveData<java.lang.String> TicketBody, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x80 (slot 7) leads the next pass to reread getArrivalText() and call
   * headerBinding.setButtonText.
   */
  private boolean onChangeTicketRequest(androidx.lifecycle.LiveData<java.lang.String> TicketRequest, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are read and cleared under the lock so changes that arrive during binding are kept for
    // the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Every local starts at its default. A value whose bit is clear keeps that default, but it is
    // also never pushed, because each setter below is guarded by the same mask as its read.
    int ticketPaymentCount = 0;
    java.lang.String ticketDuration = null;
    java.lang.String ticketDrivingDate = null;
    java.lang.String ticketStartAddress = null;
    LiveData<java.lang.Integer> TicketCount = null;
    java.lang.String ticketVehicleText = null;
    java.lang.String ticketEndAddress = null;
    LiveData<java.lang.String> TicketRequest = null;
    java.lang.String ticketDriverName = null;
    LiveData<java.lang.Integer> TicketPrice = null;
    LiveData<java.lang.String> TicketTitle = null;
    int ticketAddressTextSize = 0;
    // The model is read once into a local, so the whole pass works on a single reference.
    RideTicketViewModel viewModel = mViewModel;
    LiveData<java.lang.String> TicketFooter = null;
    LiveData<java.lang.String> TicketHeader = null;
    LiveData<java.lang.String> TicketBody = null;
    LiveData<java.lang.String> TicketNote = null;

    // 0x3ff covers all ten bits; with none set nothing is read.
    if ((dirtyFlags & 0x3ffL) != 0) {
        // Each mask is one LiveData bit plus 0x300, e.g. 0x301 = count bit 0x1, view model 0x100
        // and full rebind 0x200.
        if ((dirtyFlags & 0x301L) != 0) {
            // read viewModel.ticketPaymentCount
            TicketCount = viewModel != null ? viewModel.getAddressTextColor() : null;
            // Re-registers slot 0 on the current LiveData, dropping the observer on any earlier
            // instance.
            updateLiveDataRegistration(0, TicketCount);
            // safeUnbox() unboxes the Integer, so a null view model or null value is bound as 0.
            ticketPaymentCount = ViewDataBinding.safeUnbox(TicketCount != null ? TicketCount.getValue() : null);
        }
        // Slot 1 reads a string from getRiderCardText(). A null model or a null LiveData leaves it
        // null, and that null is passed on to the footer.
        if ((dirtyFlags & 0x302L) != 0) {
            // read viewModel.ticketDriverName
            TicketFooter = viewModel != null ? viewModel.getRiderCardText() : null;
            updateLiveDataRegistration(1, TicketFooter);
            ticketDriverName = TicketFooter != null ? TicketFooter.getValue() : null;
        }
        if ((dirtyFlags & 0x304L) != 0) {
            // read viewModel.ticketDuration
            TicketHeader = viewModel != null ? viewModel.getDurationText() : null;
            updateLiveDataRegistration(2, TicketHeader);
            ticketDuration = TicketHeader != null ? TicketHeader.getValue() : null;
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // read viewModel.ticketAddressTextSize
            TicketPrice = viewModel != null ? viewModel.getAddressTextSize() : null;
            updateLiveDataRegistration(3, TicketPrice);
            // Uses the same unboxing as slot 0, so a missing size is bound as 0.
            ticketAddressTextSize = ViewDataBinding.safeUnbox(TicketPrice != null ? TicketPrice.getValue() : null);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            // read viewModel.ticketEndAddress
            TicketTitle = viewModel != null ? viewModel.getDepartureText() : null;
            updateLiveDataRegistration(4, TicketTitle);
            ticketEndAddress = TicketTitle != null ? TicketTitle.getValue() : null;
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // read viewModel.ticketDrivingDate
            TicketNote = viewModel != null ? viewModel.getDateTimeText() : null;
            updateLiveDataRegistration(5, TicketNote);
            ticketDrivingDate = TicketNote != null ? TicketNote.getValue() : null;
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // read viewModel.ticketStartAddress
            TicketBody = viewModel != null ? viewModel.getVehicleText() : null;
            updateLiveDataRegistration(6, TicketBody);
            ticketStartAddress = TicketBody != null ? TicketBody.getValue() : null;
        }
        if ((dirtyFlags & 0x380L) != 0) {
            // read viewModel.ticketVehicleText
            TicketRequest = viewModel != null ? viewModel.getArrivalText() : null;
            updateLiveDataRegistration(7, TicketRequest);
            ticketVehicleText = TicketRequest != null ? TicketRequest.getValue() : null;
        }
    }

    // The setters run after all the reads, each under the same mask as its read. For example,
    // flags of 0x10 alone read only getDepartureText() and call only setHeaderText; flags of 0x200
    // push all eight values.
    if ((dirtyFlags & 0x310L) != 0) {
        this.headerBinding.setHeaderText(ticketEndAddress);
    }
    if ((dirtyFlags & 0x340L) != 0) {
        this.headerBinding.setBodyText(ticketStartAddress);
    }
    if ((dirtyFlags & 0x380L) != 0) {
        this.headerBinding.setButtonText(ticketVehicleText);
    }
    if ((dirtyFlags & 0x320L) != 0) {
        this.headerBinding.setFooterText(ticketDrivingDate);
    }
    // The body include receives only this one value.
    if ((dirtyFlags & 0x304L) != 0) {
        this.bodyBinding.setTitle(ticketDuration);
    }
    // The footer receives two ints from slots 3 and 0, then a string from slot 1.
    if ((dirtyFlags & 0x308L) != 0) {
        this.footerBinding.setPosition(ticketAddressTextSize);
    }
    if ((dirtyFlags & 0x301L) != 0) {
        this.footerBinding.setCount(ticketPaymentCount);
    }
    if ((dirtyFlags & 0x302L) != 0) {
        this.footerBinding.setTitle(ticketDriverName);
    }
    // Runs the includes' pending bindings now so the dialog shows consistent values in the same
    // pass.
    ViewDataBinding.executeBindingsOn(headerBinding);
    ViewDataBinding.executeBindingsOn(bodyBinding);
    ViewDataBinding.executeBindingsOn(footerBinding);
  }
}

package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import common.lifecycle.livedata.StateLiveData;
import jp.co.bellavex.elrirel.activity.bookingchange.filter.CheckBoxRowViewModel;
import jp.co.bellavex.elrirel.activity.bookingchange.filter.FilterViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Binds a check box row; clicks toggle the row view model.
 */
public class CheckBoxRowBinding extends RouteOptionBinding implements ClickHandler.ClickCallback {
  private static final ViewDataBinding.j_2 sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final RelativeLayout rowLayout;

  private final TextView rowText;

  /**
   * Bit 0x1 is the checked state, 0x4 the row view model, 0x8 a full rebind; 0x2 is not set
   * anywhere here.
   */
  private long mDirtyFlags = -1L;
    private final View.OnClickListener rowClickListener;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public CheckBoxRowBinding(androidx.databinding.d_2 bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.H(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private CheckBoxRowBinding(androidx.databinding.d_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (CheckBox) bindings[2]
        );
    // mCheckBox is set by the super constructor from binding slot 2.
    this.mCheckBox.setTag(null);
    this.rowLayout = (RelativeLayout) bindings[0];
    this.rowLayout.setTag(null);
    this.rowText = (TextView) bindings[1];
    this.rowText.setTag(null);
    R(root);
      this.rowClickListener = new ClickHandler(this, 1);
    E();
  }

  @Override
  public void E() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    M();
  }

  @Override
  public boolean C() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean S(int variableId, Object variable)  {
    boolean variableSet = true;
    // 24 is stored by setRowListener without marking dirty; 8 sets the row view model and triggers
    // a rebind.
    if (24 == variableId) {
      setRowListener((FilterViewModel) variable);
    }
    else    if (8 == variableId) {
      setRowViewModel((CheckBoxRowViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setRowViewModel(CheckBoxRowViewModel RouteOption) {
    this.mRouteOptionItem = RouteOption;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    h(8);
    super.M();
  }

  public void setRowListener(FilterViewModel RouteOption) {
    // Only stored; nothing is marked dirty, so no rebind follows.
    this.mRouteOption = RouteOption;
  }

  @Override
  protected boolean I(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeChecked((StateLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeChecked(StateLiveData<java.lang.Boolean> Checked, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void r() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CheckBoxRowViewModel routeOptionItem = mRouteOptionItem;
    StateLiveData<java.lang.Boolean> Checked = null;
    java.lang.Boolean checkedGet = null;
    java.lang.String routeOptionItemRowText = null;
    boolean checked = false;

    // 0xd = checked 0x1 + view model 0x4 + full rebind 0x8; the text is read only under 0xc, so a
    // checked change alone leaves it unchanged.
    if ((dirtyFlags & 0xdL) != 0) {
                // read routeOptionItem.rowText
                routeOptionItemRowText = (dirtyFlags & 0xcL) != 0
                    ? routeOptionItem != null ? routeOptionItem.getRowText() : null : null;

            // read routeOptionItem.checkedState
            Checked = routeOptionItem != null ? routeOptionItem.getCheckedState() : null;
            U(0, Checked);

                // read routeOptionItem.checkedState.f()
                checkedGet = Checked != null ? Checked.f() : null;
                // O() unboxes, so a null state or null view model shows the box unchecked.
                checked = ViewDataBinding.O(checkedGet);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        androidx.databinding.l.a.a(this.mCheckBox, checked);
    }
    // Only the row layout gets the click listener, once, on a full rebind.
    if ((dirtyFlags & 0x8L) != 0) {
        this.rowLayout.setOnClickListener(this.rowClickListener);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        androidx.databinding.l.c_2.c(this.rowText, routeOptionItemRowText);
    }
  }

  @Override
  public final void handleClick(int sourceId , android.view.View callbackArg_0) {
    // routeOptionItem != null
    boolean routeOptionItemJavaLangObjectNull = false;
    CheckBoxRowViewModel routeOptionItem = mRouteOptionItem;

    routeOptionItemJavaLangObjectNull = (routeOptionItem) != (null);
    if (routeOptionItemJavaLangObjectNull) {
        routeOptionItem.toggle();
    }
  }
}

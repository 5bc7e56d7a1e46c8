package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding with no variables or observed data; it only clears its dirty flag once.
 */
public class EmptyLayoutBinding extends BaseSimpleBinding {
  private static final ViewDataBinding.j_2 sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public EmptyLayoutBinding(androidx.databinding.d_2 bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.H(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private EmptyLayoutBinding(androidx.databinding.d_2 bindingComponent, View root,
      Object[] bindings) {
    // 0 observed LiveData slots, so I() never has a source to handle.
    super(bindingComponent, root, 0);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    R(root);
    E();
  }

  @Override
  public void E() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    {
      return true;
    }
  }

  @Override
  protected boolean I(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void r() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

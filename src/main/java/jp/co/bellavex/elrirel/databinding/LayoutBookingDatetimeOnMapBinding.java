/*
 * Declares the abstract binding for a booking date row: one label view plus two LiveData holders
 * whose setters the concrete class implements and whose values it reads when binding.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import h.a.a.a.a.text.Visibility;

/**
 * Base for a single label bound to two LiveData values, one per field.
 */
public abstract class LayoutBookingDatetimeOnMapBinding extends ViewDataBinding {
  public final TextView label;

  /**
   * The label text is formatted from this value's current content, and a null holder leaves no
   * value to show.
   */
  protected LiveData<org.threeten.bp.OffsetDateTime> mStartDate;

  /**
   * The concrete binding reads this through getValue, and a null holder passes null on.
   */
  protected LiveData<Visibility> mPrice;

  protected LayoutBookingDatetimeOnMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  /**
   * Also registers the LiveData, so later value changes rebind without another call.
   */
  public abstract void setStartDate(LiveData<org.threeten.bp.OffsetDateTime> startDate);

  public abstract void setPrice(LiveData<Visibility> price);
}

/*
 * A SortableListView that drops every non-VISIBLE visibility request while an empty view is
 * attached; with no empty view, all requests pass through.
 */
package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SwipeRefreshListView extends SortableListView {

  public SwipeRefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);

  }

  @Override
  public void setVisibility( int visibility) {
    if (visibility == View.VISIBLE || getEmptyView() == null) {
      super.setVisibility(visibility);
    }
  }
}

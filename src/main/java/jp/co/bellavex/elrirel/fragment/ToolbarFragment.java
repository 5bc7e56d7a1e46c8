/*
 * Reuses the activity's existing toolbar panel instead of inflating its own layout. onCreateView
 * finds toolbar_panel in the activity, raises its elevation, makes its toolbar the support action
 * bar, adjusts the panel's layout transition and returns the panel as this fragment's view. The
 * other methods reach the action bar through getActionBarWrapper and return early while it is
 * null. The host must be an AppCompatActivity whose layout holds that panel.
 */
package jp.co.bellavex.elrirel.fragment;

import android.animation.LayoutTransition;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.ui.StringUtils;
import jp.co.bellavex.elrirel.ui.ViewAnimator;

public class ToolbarFragment extends BaseFragment {

  private Toolbar toolbar;

  /**
   * Acts only on a panel that already has a LayoutTransition. Enabling CHANGING animates size
   * changes of children, and a zero start delay for CHANGE_DISAPPEARING lets siblings move as soon
   * as a child starts to leave.
   */
  protected void setupLayoutTransition(ViewGroup pPanel) {
    if (pPanel == null) {
      return;
    }

    final LayoutTransition transition = pPanel.getLayoutTransition();

    if (transition == null) {
      return;
    }

    if (Build.VERSION.SDK_INT >= 16) {
      transition.enableTransitionType(LayoutTransition.CHANGING);
    }
    transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
  }

  /**
   * The cast assumes an AppCompatActivity host; returns null while the fragment is not attached.
   */
  protected ActionBar getActionBarWrapper() {
    final AppCompatActivity activity = (AppCompatActivity) getActivity();

    if (activity == null) {
      return null;
    }

    return activity.getSupportActionBar();
  }

  public void fadeView(boolean pVisible, long pDuration) {
    ViewAnimator.animateVisibility(getView(), pVisible, pDuration);
  }

  public void setSubtitleRes(int pSubtitle) {
    final ActionBar bar = getActionBarWrapper();

    if (bar == null) {
      return;
    }

    // Switching to a subtitle always hides the custom view, such as the booking type switch.
    bar.setDisplayShowCustomEnabled(false);

    // A resource id of 0 hides the title area; any other id turns it on and sets the subtitle.
    if (pSubtitle == 0) {
      bar.setDisplayShowTitleEnabled(false);
    } else {
      bar.setDisplayShowTitleEnabled(true);
      bar.setSubtitle(pSubtitle);
    }
  }

  public void setSubtitle(String pSubtitle) {
    final ActionBar bar = getActionBarWrapper();

    if (bar == null) {
      return;
    }

    bar.setDisplayShowCustomEnabled(false);

    // A null or empty string hides the title area in the same way as id 0 above.
    if (StringUtils.isEmpty(pSubtitle)) {
      bar.setDisplayShowTitleEnabled(false);
    } else {
      bar.setDisplayShowTitleEnabled(true);
      bar.setSubtitle(pSubtitle);
    }
  }

  public void showNavigationIcon(int pIconRes) {
    final ActionBar bar = getActionBarWrapper();

    if (bar == null) {
      return;
    }

    bar.setDisplayHomeAsUpEnabled(true);
    bar.setHomeButtonEnabled(true);
    bar.setHomeAsUpIndicator(pIconRes);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The panel belongs to the activity's layout, so the activity must be attached when the view
    // is created.
    final ViewGroup panel = (ViewGroup) (getActivity().findViewById(R.id.toolbar_panel));

    ViewCompat.setElevation(
        panel,
        getResources().getDimensionPixelSize(R.dimen.default_elevation)
    );

    toolbar = panel.findViewById(R.id.toolbar);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

    setupLayoutTransition(panel);

    return panel;
  }
}

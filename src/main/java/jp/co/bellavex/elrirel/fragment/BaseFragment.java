/*
 * Gives every fragment an empty arguments bundle when it is built, and runs the onUpdate hook only
 * while an activity is attached.
 */
package jp.co.bellavex.elrirel.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

  public BaseFragment() {
    final Bundle args = new Bundle();

    setArguments(args);
  }

  public void updateIfAttached() {
    if (!isDetached() && getActivity() != null) {
      onUpdate();
    }
  }

  public void onUpdate() {}
}

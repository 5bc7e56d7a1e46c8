/*
 * Shows one advert card. newInstance stores a serialisable AdvertItem under "argument_advert" in
 * the bundle that BaseFragment created, and onCreateView reads it back to set the banner drawable
 * by resource name and the title and detail texts. A text that is empty is hidden with GONE rather
 * than shown blank.
 */
package jp.co.bellavex.elrirel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.util.AdvertItem;
import jp.co.bellavex.elrirel.ui.StringUtils;

public class CardAdvertFragment extends BaseFragment {

  public static CardAdvertFragment newInstance(final AdvertItem pAdvertItem) {
    final CardAdvertFragment fragment = new CardAdvertFragment();

    // The item is stored in the arguments, so it survives recreation of the fragment, which a
    // field would not.
    fragment.getArguments().putSerializable("argument_advert", pAdvertItem);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_card_advert, container, false);
    // The item must be present; there is no null check before its getters are called.
    final AdvertItem advert = (AdvertItem) getArguments().getSerializable("argument_advert");

    // The banner is the drawable that the advert's icon names (none when it names none).
    ((ImageView) view.findViewById(R.id.advert_banner)).setImageResource(
        getResources().getIdentifier(advert.getIcon(), "drawable", requireContext().getPackageName()));

    final TextView title = view.findViewById(R.id.advert_title);

    // Visibility is set in both branches, so the title never keeps a stale state from the inflated
    // layout.
    if (StringUtils.isEmpty(advert.getTitle())) {
      title.setVisibility(View.GONE);
    } else {
      title.setVisibility(View.VISIBLE);
      title.setText(advert.getTitle());
    }

    final TextView detail = view.findViewById(R.id.advert_detail);

    if (StringUtils.isEmpty(advert.getDetail())) {
      detail.setVisibility(View.GONE);
    } else {
      detail.setVisibility(View.VISIBLE);
      detail.setText(advert.getDetail());
    }
    return view;
  }
}

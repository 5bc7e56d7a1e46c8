/*
 * A rating dialog with a rating bar, a review button and a not-now button. The review button stays
 * disabled until the rating is above zero. Review returns the rating as an int under "rating", and
 * not-now returns a negative result with no data; both go through sendResult.
 */
package jp.co.bellavex.elrirel.fragment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import jp.co.bellavex.elrirel.R;

public class RatingDialog extends BaseDialogFragment {

    private AppCompatRatingBar ratingBar;

    @Override
    public void onPrepare() {
        // This dialog has no arguments to reload.
        doNothing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_rate_driver, container, false);

        final TextView positiveButton = view.findViewById(R.id.positive_btn);
        positiveButton.setText(R.string.dialog_review);
        positiveButton.setVisibility(View.VISIBLE);
        // Disabled until a rating is chosen, so a zero rating cannot be submitted.
        positiveButton.setEnabled(false);
        positiveButton.setOnClickListener(clickListener);

        TextView negativeButton = view.findViewById(R.id.negative_btn);
        negativeButton.setText(R.string.dialog_not_now);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(clickListener);

        ratingBar = view.findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Evaluated on every change, so setting the rating back to zero disables the
                // button again.
                positiveButton.setEnabled(v > 0);
            }
        });
        return view;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            io.karte.android.visualtracking.b.c_2.a("android.view.View$OnClickListener#onClick", new Object[]{view});
            int id = view.getId();
            switch (id) {
                case R.id.positive_btn:
                    Intent intent = new Intent();
                    // The float rating is truncated toward zero, so 3.5 stars is sent as 3.
                    intent.putExtra("rating", (int) ratingBar.getRating());
                    sendResult(Dialog.BUTTON_POSITIVE, intent);
                    break;
                case R.id.negative_btn:
                    // Not now returns no data.
                    sendResult(Dialog.BUTTON_NEGATIVE, null);
                    break;
            }
        }
    };

    /**
     * Adds no arguments beyond what BaseBuilder provides.
     */
    public static class Creator extends BaseBuilder<Creator, RatingDialog> {
        public Creator() {
            super(RatingDialog.class);
        }
    }

    private void doNothing() {
        return;
    }
}

/*
 * A sheet that inflates a fixed coupon-change layout and reports which of its two buttons was
 * pressed. Listeners are attached in onViewCreated, after onCreateView has inflated the view. Each
 * button sends its result with no data and then dismisses the sheet.
 */
package jp.co.bellavex.elrirel.fragment.sheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import jp.co.bellavex.elrirel.R;

public class CouponChangeSheet extends BaseSheet {

    /**
     * One listener serves both buttons by switching on the view id; clicks from any other id fall
     * through the switch and do nothing.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            io.karte.android.visualtracking.b.c_2.a("android.view.View$OnClickListener#onClick", new Object[]{view});
            int id = view.getId();
            switch (id) {
                case R.id.positive_btn:
                    sendResult(DialogInterface.BUTTON_POSITIVE, null);
                    dismiss();
                    break;
                case R.id.negative_btn:
                    sendResult(DialogInterface.BUTTON_NEGATIVE, null);
                    dismiss();
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_sheet_coupon_change, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The buttons are looked up after inflation, so the layout must contain both ids, or
        // findViewById returns null and setting the listener throws.
        View positiveButton = view.findViewById(R.id.positive_btn);
        positiveButton.setOnClickListener(buttonListener);

        View negativeButton = view.findViewById(R.id.negative_btn);
        negativeButton.setOnClickListener(buttonListener);

    }

}

/*
 * Shows an information dialog about the card security code, inflated from a layout with a single
 * OK button that closes it with RESULT_OK and no data. It uses a rounded white alert style without
 * a title bar.
 */
package jp.co.bellavex.elrirel.fragment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import jp.co.bellavex.elrirel.R;

public class CreditCardSecurityCodeDialog extends BaseDialogFragment {
    /**
     * Only the OK button is wired, so no other id reaches this listener in practice; other ids are
     * ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            io.karte.android.visualtracking.b.c_2.a("android.view.View$OnClickListener#onClick", new Object[]{v});
            int id = v.getId();

            if (id == R.id.btn_ok) {
                finishWithResult(Activity.RESULT_OK, null);
            }
        }
    };

    /**
     * Adds no setters; it only binds the base builder to this dialog class.
     */
    public static class CreditCardSecurityCodeBuilder extends BaseBuilder<CreditCardSecurityCodeBuilder, CreditCardSecurityCodeDialog> {
        public CreditCardSecurityCodeBuilder() {
            super(CreditCardSecurityCodeDialog.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_Alert_RoundedCorners_White);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_credit_card_security_code, container, false);

        rootView.findViewById(R.id.btn_ok).setOnClickListener(clickListener);

        return rootView;
    }

    /**
     * onStart and onStop only delegate to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

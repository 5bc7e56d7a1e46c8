/*
 * Shows a single-choice list of arrival request strings taken from the arguments and returns the
 * picked string to the caller. populateRadioButtons builds one radio button per list entry, uses
 * the entry's index as its view id, and preselects the entry equal to the current
 * "arrival_request" argument. The click listener reverses that mapping, reading the checked id as
 * an index into the same list, so the list must stay unchanged between building and confirming.
 * refreshContent rebuilds the buttons, so updated arguments show on an open dialog.
 */
package jp.co.bellavex.elrirel.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;

import androidx.core.content.ContextCompat;

import jp.co.bellavex.elrirel.R;

public class ArrivalRequestDialog extends BaseDialogFragment {
    private RadioGroup radioGroup;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            io.karte.android.visualtracking.b.c_2.a("android.view.View$OnClickListener#onClick", new Object[]{v});
            switch (v.getId()) {
                case R.id.positive_btn:
                    String[] arrivalRequestList = getArguments().getStringArray("arrival_request_list");
                    Intent intent = new Intent();

                    if (arrivalRequestList != null) {
                        // The checked id is the index set in populateRadioButtons; with list
                        // {"A","B","C"} and the second button checked, id 1 yields "B".
                        String value = arrivalRequestList[radioGroup.getCheckedRadioButtonId()];
                        intent.putExtra("arrival_request", value);
                    }

                    // RESULT_OK is sent even when the list argument is absent; the intent then
                    // carries no extra.
                    finishWithResult(Activity.RESULT_OK, intent);
                    break;

                case R.id.cancel_btn:
                    // -2 marks cancellation and no data is returned.
                    finishWithResult(-2, null);
                    break;
            }
        }
    };

    /**
     * Does nothing without arguments; otherwise it replaces every child of the group, so repeated
     * calls from refreshContent do not stack duplicate buttons.
     */
    private void populateRadioButtons() {
        Bundle args = getArguments();

        if (args == null) {
            return;
        }

        radioGroup.removeAllViews();

        String arrivalRequestValue = args.getString("arrival_request");
        String[] arrivalRequestList = args.getStringArray("arrival_request_list");
        // Falls back to the first entry when no entry equals the current value.
        int checkedId = 0;

        if (arrivalRequestList != null) {
            int paddingLeft = getResources().getDimensionPixelSize(R.dimen.dialog_radio_button_padding_left);
            int textColor = ContextCompat.getColor(getContext(), R.color.tc);
            ColorStateList radioButtonColor = ContextCompat.getColorStateList(getContext(), R.color.selector_btn_tint);

            for (int i = 0; i < arrivalRequestList.length; i++) {
                String arrivalRequest = arrivalRequestList[i];
                RadioButton button = new AppCompatRadioButton(getContext());

                // Using the index as the id lets the click listener map the checked id straight
                // back to the list.
                button.setId(i);
                button.setText(arrivalRequestList[i]);

                // equals is called on the list entry, so a null current value matches nothing; if
                // several entries match, the last one wins.
                if (arrivalRequest.equals(arrivalRequestValue)) {
                    checkedId = i;
                }

                button.setPadding(paddingLeft, button.getPaddingTop(), button.getPaddingRight(), button.getPaddingTop());
                button.setTextColor(textColor);
                button.setButtonTintList(radioButtonColor);

                radioGroup.addView(button, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            }

            radioGroup.check(checkedId);
        }
    }

    @Override
    public void refreshContent() {
        populateRadioButtons();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_arrival_request, container, false);

        rootView.findViewById(R.id.positive_btn).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(onClickListener);
        radioGroup = rootView.findViewById(R.id.arrival_request);
        populateRadioButtons();

        return rootView;
    }
}

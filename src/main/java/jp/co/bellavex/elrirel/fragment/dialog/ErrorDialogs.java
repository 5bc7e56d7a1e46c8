package jp.co.bellavex.elrirel.fragment.dialog;

import apiresponse.ApiError;

import jp.co.bellavex.elrirel.R;

public class ErrorDialogs {

    /**
     * Non-cancelable alert showing the API error message with a single OK button.
     */
    public static void showError(androidx.appcompat.app.c_2 activity, ApiError error) {

        new MessageDialog.AlertDialogBuilder()
                .title(activity.getString(R.string.dialog_error))
                .message(error.getMessage())
                .positiveText(activity.getString(R.string.dialog_ok))
                .cancelable(false)
                .show(activity.d0());
    }
}

/*
 * Shows an API error as a dialog with the error title string, the error's message and one OK
 * button, and calls setCancelable(false) on what show returns.
 */
package jp.co.bellavex.elrirel.fragment.dialog;

import androidx.appcompat.app.AppCompatActivity;

import apiresponse.ApiError;

import jp.co.bellavex.elrirel.R;

public class ErrorDialogs {

    public static void showError(AppCompatActivity activity, ApiError error) {

        new MessageDialog.AlertDialogBuilder()
                .setTitle(activity.getString(R.string.dialog_error))
                .setMessage(error.getMessage())
                .setPositiveText(activity.getString(R.string.dialog_ok))
                .show(activity.getSupportFragmentManager())
                .setCancelable(false);
    }
}

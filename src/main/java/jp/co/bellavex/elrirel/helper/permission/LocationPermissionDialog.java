/*
 * Decides whether the location-permission rationale dialog should appear, and shows it as a
 * MessageDialog using text from a DialogLabels. The dialog's result code becomes a DialogResult,
 * the event type that SettingsLauncher.onClickDialog handles to open the app settings. The granted
 * flag, set by setGranted, is the only state and is kept if the object is serialized.
 */
package jp.co.bellavex.elrirel.helper.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

import jp.co.bellavex.elrirel.event.SettingParam;
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog;
import jp.co.bellavex.elrirel.fragment.dialog.ResultConverter;

public class LocationPermissionDialog implements Serializable {

    private boolean granted;

    public boolean shouldShowRationale(int grantResult, boolean showExplanation) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            // Do not show rationale if permission is already granted.
            return false;
        }
        // Otherwise true only when granted is false and showExplanation is false. Example: denied,
        // granted false, showExplanation false gives true, while showExplanation true gives false.
        return !granted && !showExplanation;
    }

    public void setGranted(final boolean granted) {
        this.granted = granted;
    }

    public void showDialog(final FragmentActivity fragment,
                           final DialogLabels labels) {
        // Each label ID is resolved with the activity's getString before the dialog is built.
        final MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder()
                .setTitle(fragment.getString(labels.getTitle()))
                .setMessage(fragment.getString(labels.getMessage()))
                .setPositiveText(fragment.getString(labels.getPositiveLabel()))
                .setNegativeText(fragment.getString(labels.getNegativeLabel()))
                .setResultConverter(new DialogResultCallback());
        builder.show(fragment.getSupportFragmentManager());
    }

    /**
     * confirmed is package-private and is read by SettingsLauncher in this package; the private
     * constructor means instances come only from DialogResultCallback.
     */
    public static class DialogResult implements SettingParam {
        final boolean confirmed;

        private DialogResult(final boolean confirmed) {
            this.confirmed = confirmed;
        }
    }

    private static class DialogResultCallback implements ResultConverter<DialogResult> {

        @Override
        public DialogResult toResult(final int resultCode, final Intent data) {
            // Only RESULT_OK counts as confirmed; any other code, such as cancel, yields false.
            return new DialogResult(resultCode == Activity.RESULT_OK);
        }
    }
}

/*
 * Opens the system settings screen for this app after the user confirms the location-permission
 * dialog. It receives DialogResult through an EventBus subscriber method, so it acts only while
 * registered with a bus. The request code chosen at construction decides whether it launches with
 * or without a result.
 */
package jp.co.bellavex.elrirel.helper.permission;

import android.app.Activity;
import android.content.Intent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import shared.core.android.common.ui.intent.AppSettingsIntent;

public class SettingsLauncher {

    private final Activity activity;
    private final int requestCode;

    /**
     * @param activity {@link SettingsLauncher} uses {@link Activity#startActivity} instead of
     *                 {@link Activity#startActivityForResult(Intent, int)}.
     */
    public SettingsLauncher(final Activity activity) {
        // -1 marks that no result is wanted; any negative code leads to startActivity.
        this(activity, -1);
    }

    /**
     * @param activity    to receive activity result.
     * @param requestCode used by {@link Activity#startActivityForResult(Intent, int)}.
     */
    public SettingsLauncher(final Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickDialog(final LocationPermissionDialog.DialogResult result) {
        // A declined dialog does nothing.
        if (!result.confirmed) {
            return;
        }
        // The package name is fixed here rather than read from the activity.
        final Intent appSettings =
                new AppSettingsIntent("jp.co.bellavex.elrirel").build(activity);
        // Example: new SettingsLauncher(a) has code -1 and uses startActivity, while new
        // SettingsLauncher(a, 7) uses startActivityForResult with 7, so a's onActivityResult sees
        // that code.
        if (requestCode < 0) {
            activity.startActivity(appSettings);
        } else {
            activity.startActivityForResult(appSettings, requestCode);
        }
    }
}

/*
 * Supplies fixed string resources for the location-permission dialog: its title, its message, a
 * set button and a not-now button. These serve as the DialogLabels passed to
 * LocationPermissionDialog.showDialog.
 */
package jp.co.bellavex.elrirel.helper.permission;

import jp.co.bellavex.elrirel.R;

public class DefaultDialogLabels implements DialogLabels {

    @Override
    public int getPositiveLabel() {
        return R.string.dialog_set;
    }

    @Override
    public int getTitle() {
        return R.string.dialog_allow_location_title;
    }

    @Override
    public int getMessage() {
        return R.string.dialog_allow_location_message;
    }

    @Override
    public int getNegativeLabel() {
        return R.string.dialog_not_now;
    }
}

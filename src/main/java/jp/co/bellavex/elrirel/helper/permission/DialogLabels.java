/*
 * Names the four string resource IDs that showDialog resolves into the dialog's title, message and
 * buttons.
 */
package jp.co.bellavex.elrirel.helper.permission;

import androidx.annotation.StringRes;

public interface DialogLabels {

    @StringRes int getPositiveLabel();

    @StringRes int getTitle();

    @StringRes int getMessage();

    @StringRes int getNegativeLabel();

}

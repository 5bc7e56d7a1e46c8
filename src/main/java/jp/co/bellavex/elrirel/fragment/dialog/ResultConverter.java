/*
 * Converts a dialog's result code and data intent into a typed DialogResult; Serializable so it
 * fits in a Bundle.
 */
package jp.co.bellavex.elrirel.fragment.dialog;

import android.content.Intent;

import java.io.Serializable;

import jp.co.bellavex.elrirel.model.DialogResult;

public interface ResultConverter<T extends DialogResult> extends Serializable {
    T toResult(int resultCode, Intent data);
}

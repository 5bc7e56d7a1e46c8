package jp.co.bellavex.elrirel.model;

import java.io.Serializable;

/**
 * What a dialog hands back when it closes, made by the dialog's result converter.
 */
public interface DialogResult extends Serializable {
}

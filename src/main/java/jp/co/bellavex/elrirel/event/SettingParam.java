package jp.co.bellavex.elrirel.event;

import java.io.Serializable;

import jp.co.bellavex.elrirel.model.DialogResult;

/**
 * Marker for setting parameters, which dialogs also hand back as their results. It extends
 * Serializable so values can be put in a Bundle or Intent.
 */
public interface SettingParam extends Serializable, DialogResult { }

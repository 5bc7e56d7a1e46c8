package jp.co.bellavex.elrirel.event;

import java.io.Serializable;

/**
 * Marker for setting parameters. It extends Serializable so values can be put in a Bundle or
 * Intent.
 */
public interface SettingParam extends Serializable { }

/*
 * An immutable on/off flag sent as an AlertEvent instead of a SettingParam.
 */
package jp.co.bellavex.elrirel.event;

import app.alert.AlertEvent;

public class FlagSetting implements AlertEvent {
    public final boolean enabled;

    public FlagSetting(boolean enabled) {
        this.enabled = enabled;
    }
}

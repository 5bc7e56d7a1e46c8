/*
 * A setting parameter and dialog result carrying one immutable on/off flag.
 */
package jp.co.bellavex.elrirel.event;

public class BooleanSetting implements SettingParam {
    public final boolean enabled;

    public BooleanSetting(boolean enabled) {
        this.enabled = enabled;
    }
}

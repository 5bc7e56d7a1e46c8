/*
 * An immutable holder for a single boolean flag, with no interfaces.
 */
package jp.co.bellavex.elrirel.event;

public class BooleanValue {
    public final boolean enabled;

    public BooleanValue(boolean enabled) {
        this.enabled = enabled;
    }
}

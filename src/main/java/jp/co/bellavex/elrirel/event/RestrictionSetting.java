/*
 * A setting parameter naming one restriction: net payment, booking or priority booking disabled,
 * either for all companies or only for selected ones.
 */
package jp.co.bellavex.elrirel.event;

public class RestrictionSetting implements SettingParam {
    public final RestrictionType type;

    public RestrictionSetting(RestrictionType type) {
        this.type = type;
    }

    public enum RestrictionType {
        ALL_COMPANY_NETPAY_DISABLED,
        ALL_COMPANY_BOOKING_DISABLED,
        SELECTED_COMPANY_NETPAY_DISABLED,
        SELECTED_COMPANY_BOOKING_DISABLED,
        SELECTED_COMPANY_PRIORITY_BOOKING_DISABLED
    }
}

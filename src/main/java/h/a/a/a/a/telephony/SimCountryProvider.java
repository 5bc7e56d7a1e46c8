/*
 * Reports the SIM card's ISO country code in upper case, with a fixed fallback when the telephony
 * service gives null or an empty string.
 */
package h.a.a.a.a.telephony;

import android.telephony.TelephonyManager;

import java.util.Locale;

public class SimCountryProvider {
    private final TelephonyManager telephony;

    public SimCountryProvider(TelephonyManager telephony) {
        this.telephony = telephony;
    }

    public String getSimCountry() {
        String simCountry = telephony.getSimCountryIso();
        if (simCountry != null && simCountry.length() != 0) {
            // Locale.ENGLISH keeps upper-casing independent of the device locale, e.g. "jp"
            // becomes "JP".
            return simCountry.toUpperCase(Locale.ENGLISH);
        }
        // no SIM country available: fall back to Japan
        return "JP";
    }
}

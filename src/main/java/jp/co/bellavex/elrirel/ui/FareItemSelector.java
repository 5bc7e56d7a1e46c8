/*
 * Maps a request type code to one of a fare's car type lists: 0 to immediate, 1 to booking and 3
 * to flat rate.
 */
package jp.co.bellavex.elrirel.ui;

import app.booking.company.CompanyInfo;

import java.util.ArrayList;
import java.util.List;

public class FareItemSelector {

    private static final int EXTRA_TYPE_IMMEDIATE = 0;
    private static final int EXTRA_TYPE_BOOK = 1;
    private static final int EXTRA_TYPE_FLAT_RATE = 3;

    public static List<CompanyInfo.CarType> itemsForType(final int type, CompanyInfo fare) {

        switch (type) {
            case EXTRA_TYPE_IMMEDIATE:
                return fare.getImmediateCarTypes();
            case EXTRA_TYPE_BOOK:
                return fare.getBookingCarTypes();
            case EXTRA_TYPE_FLAT_RATE:
                return fare.getFlatRateCarTypes();
            // Any other code, 2 included, gets a new empty list; the three matched codes return
            // whatever the fare's getter returns.
            default:
                return new ArrayList<>();
        }
    }
}

/*
 * Gathers the car types for one request type from one fare or from many, using FareItemSelector,
 * and returns them as a new list of each element's copy().
 */
package jp.co.bellavex.elrirel.ui;

import app.booking.company.CompanyInfo;

import java.util.ArrayList;
import java.util.List;

public class CompanyFilter {

    /**
     * 車種をコピーしたリストを作成
     *
     * @param car 車種のリスト
     * @return コピーされたリスト
     */
    private static ArrayList<CompanyInfo.CarType> copyItems(List<CompanyInfo.CarType> car) {
        final ArrayList<CompanyInfo.CarType> newList = new ArrayList<>();
        // A null source gives an empty list instead of null.
        if (car != null) {
            for (CompanyInfo.CarType each : car) {
                newList.add(each.copy());
            }
        }
        return newList;
    }

    public static ArrayList<CompanyInfo.CarType> collectItems(final int type, List<CompanyInfo> fares) {
        List<CompanyInfo.CarType> items = new ArrayList<>();
        // Items keep the order of fares and, within each fare, the order that FareItemSelector
        // returns.
        for (CompanyInfo fare : fares) {
            items.addAll(FareItemSelector.itemsForType(type, fare));
        }

        return copyItems(items);
    }

    public static ArrayList<CompanyInfo.CarType> itemsOf(final int type, CompanyInfo fare) {
        return copyItems(FareItemSelector.itemsForType(type, fare));
    }
}

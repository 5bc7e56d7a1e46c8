/*
 * Picks the car type items for one request type, from either a single fare or a list of fares, by
 * passing the work to CompanyFilter.
 */
package jp.co.bellavex.elrirel.model.booking.cartype;

import java.util.ArrayList;
import java.util.List;

import app.booking.company.CompanyInfo;

import jp.co.bellavex.elrirel.ui.CompanyFilter;

/**
 * 配車リクエストの車種を選択するためのクラス
 */
public class CarTypeFilter {
    private final CompanyInfo fare;
    private final List<CompanyInfo> fares;
    private final int type;

    public CarTypeFilter(CompanyInfo fare, List<CompanyInfo> fare2Set, int type) {
        this.fare = fare;
        this.fares = fare2Set;
        this.type = type;
    }

    /**
     * 配車リクエストの車種アイテムを返却する
     * @return 選択された車種と価格を含むArrayList
     */
    public ArrayList<CompanyInfo.CarType> getItems() {
        // A single fare takes precedence over the list, so fares is ignored when both are set;
        // with neither set, an empty list comes back.
        if (fare != null) {
            return CompanyFilter.itemsOf(type, fare);
        }

        if (fares != null) {
            return CompanyFilter.collectItems(type, fares);
        }

        return new ArrayList<>();
    }

}

/*
 * Gson model of one advertisement entry. Each annotated field takes its value from the JSON key
 * named in @SerializedName, and the dates and sort number are kept as strings.
 */
package jp.co.bellavex.elrirel.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 広告クラス
 */

public class AdvertItem implements Serializable {
    /**
     * This field has no annotated key; its value is set through setOrder.
     */
    private int order;
    /**
     * お知らせ番号
     */
    @SerializedName("InformationNo")
    private String informationNo;
    /**
     * アイコン
     */
    @SerializedName("ICON")
    private String icon;
    /**
     * タイトル
     */
    @SerializedName("Title")
    private String title;

    @SerializedName("Detail")
    private String detail;

    @SerializedName("URL")
    private String url;

    /**
     * 開始日
     */
    @SerializedName("StartDate")
    private String startDate;

    /**
     * 終了日
     */
    @SerializedName("EndDate")
    private String endDate;

    /**
     * 広告順
     */
    @SerializedName("SortNo")
    private String sortNo;

    public int getOrder() {
        return order;
    }

    public String getIcon() {
        return icon;
    }

    public String getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}

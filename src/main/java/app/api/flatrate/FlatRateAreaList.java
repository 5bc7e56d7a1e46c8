/*
 * Gson model of flat-rate areas and companies, both untyped lists, carrying ApiError's fields; the
 * constructor creates both lists, so keys absent from the JSON leave them empty rather than null.
 */
package app.api.flatrate;

import apiresponse.ApiError;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlatRateAreaList extends ApiError implements Serializable {

    /**
     * Read from any of three keys and written as FlatRateCompanys.
     */
    @SerializedName(alternate = {"FlatRateCompanyLites", "companies"} , value = "FlatRateCompanys")
    private List<?> flatRateCompanies;

    @SerializedName("Areas")
    private List<?> areas;

    public FlatRateAreaList() {
        areas = new ArrayList<>();
        flatRateCompanies = new ArrayList<>();
    }

    public List<?> getFlatRateCompanies() {
        return flatRateCompanies;
    }

}

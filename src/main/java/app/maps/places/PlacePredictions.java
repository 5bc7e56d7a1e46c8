/*
 * Gson model of an autocomplete reply: a status and a list of predictions, each a Place with a
 * description and ordered terms.
 */
package app.maps.places;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlacePredictions {

    /**
     * Created empty, so an absent predictions key gives an empty list.
     */
    @SerializedName("predictions")
    private final List<Prediction> predictions = new ArrayList<>();

    @SerializedName("status")
    private String status;

    public List<Prediction> getPredictions() {
        return predictions;
    }

    public String getStatus() {
        return status;
    }

    public static class Prediction extends Place {

        @SerializedName("description")
        private String description;

        @SerializedName("terms")
        private Term[] terms;

        public String getDescription() {
            return description;
        }

        /**
         * Returns the first term's value, e.g. terms [Shibuya, Tokyo] gives Shibuya; a missing or
         * empty terms array gives null.
         */
        public String getMainTermValue() {
            if (terms == null || terms.length == 0) {
                return null;
            }

            return terms[0].value;
        }

    }

    public static class Term {

        @SerializedName("offset")
        public int offset;

        @SerializedName("value")
        public String value;

    }

}

/*
 * Gson model pairing an order's dispatch-failure flag with a list of vehicle locations.
 */
package mivefen;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MovingResponse {
    @SerializedName("order")
    private Order order;

    /**
     * Starts empty, so a missing movings key still yields a list, though an explicit JSON null
     * replaces it with null.
     */
    @SerializedName("movings")
    private List<VehicleLocation> movings = new ArrayList<>();

    public List<VehicleLocation> getMovings() {
        return movings;
    }

    public Order getOrder() {
        return order;
    }

    public static class Order {
        @SerializedName("isDispatchFailure")
        private boolean dispatchFailure;

        public boolean isDispatchFailure() {
            return dispatchFailure;
        }
    }
}

/*
 * Retrofit call that fetches the moving data of the order whose id fills the path.
 */
package mivefen;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MovingApi {
    @GET("/v3/orders/{order_id}/moving")
    Single<MovingResponse> fetchMoving(@Path("order_id") String orderId);
}

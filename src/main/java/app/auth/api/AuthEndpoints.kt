/*
 * Retrofit declarations for the coupon calls, plus the wire shapes they decode.
 * CouponResponse.toCoupon turns each decoded item into the app's Coupon and keeps its cursor, so
 * the next page can start after the last coupon received.
 */
package app.auth.api

import app.location.Coupon
import app.model.CarId
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import org.threeten.bp.OffsetDateTime
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's coupons on the server.
 */
interface AuthEndpoints {

    /** Adds the coupon that the code stands for to the user's account. */
    @POST("v3/users/me/coupons/{code}")
    suspend fun addCoupon(@Path("code") code: String)

    /**
     * One page of the user's usable coupons: up to limit coupons after the one whose cursor is
     * given (from the first without one), and how many the user holds in all.
     */
    @GET("v3/users/me/coupons")
    fun coupons(@Query("cursor") cursor: String?, @Query("limit") limit: Int): Single<CouponPage>
}

/**
 * totalCount counts all the user's coupons, not only the ones on this page.
 */
class CouponPage(
    @SerializedName("coupons")
    val coupons: List<CouponResponse>,
    @SerializedName("totalCount")
    val totalCount: Int
)

/**
 * A coupon as the server answers it; endDateTime is ISO-8601 with an offset.
 */
class CouponResponse(
    @SerializedName("id") private val id: String,
    @SerializedName("databaseId") private val databaseId: String,
    @SerializedName("amount") private val amount: Int,
    @SerializedName("imageFileName") private val imageFileName: String,
    @SerializedName("endDateTime") private val endDateTime: String,
    @SerializedName("cursor") private val cursor: String
) {
    /**
     * id is wrapped as a CarId. OffsetDateTime.parse throws DateTimeParseException when
     * endDateTime lacks an offset, so one such item makes toCoupon throw.
     */
    fun toCoupon() = Coupon().also {
        it.id = CarId(id)
        it.databaseId = databaseId
        it.amount = amount
        it.imageFileName = imageFileName
        it.endDateTime = OffsetDateTime.parse(endDateTime)
        it.cursor = cursor
    }
}

/*
 * Maps the server's icon strings to the icons a notice can show; Notice falls back to DEFAULT.
 */
package shared.common.core.lib.data.model.type

import com.google.gson.annotations.SerializedName

/** The icon a notice shows in the news list. */
enum class NoticeIcon {
    @SerializedName("coupon") COUPON,
    @SerializedName("warning") WARNING,
    @SerializedName("rain") RAIN,
    @SerializedName("default") DEFAULT
}

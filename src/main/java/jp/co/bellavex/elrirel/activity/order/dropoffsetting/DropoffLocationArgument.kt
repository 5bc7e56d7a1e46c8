package jp.co.bellavex.elrirel.activity.order.dropoffsetting

import app.model.Coordinates
import app.location.Address
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

/**
 * 降車場所選択画面に渡す情報を受け渡すためのクラス
 */
data class DropoffLocationArgument(
    // 乗車場所
    val pickupAddress: Address,
    // 予約日時
    val bookingDateTime: OffsetDateTime?,
    val referrer: String?,
    // 事前確定運賃を利用できるか
    val availablePreFixedFare: Boolean,
    val initialLocation: Coordinates?
) : Serializable

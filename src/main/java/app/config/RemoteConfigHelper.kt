/*
 * Reads typed values from Firebase Remote Config using keys from RemoteConfigKey. Each call gets
 * the singleton anew and sees only the config that was last activated.
 */
package app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

@Suppress("SpellCheckingInspection", "kotlin:S1192", "kotlin:S1135", "kotlin:S3776")
object RemoteConfigHelper {

    /**
     * キャリア決済が使えないSIMかどうかを調べる
     */
    fun isCarrierSettlementBlocked(): Boolean {
        // Firebase returns false when the key has neither a remote nor a default value, so carrier
        // settlement then counts as allowed.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig.getBoolean(RemoteConfigKey.CANNOT_ORDER_WITH_DOCOMO_AND_AU_CARRIER_SETTLEMENT.key)
    }

    /**
     * 建物名/MeetingSpotをキャッシュするための乗車地の移動距離
     *
     * Firebase Remote Config に保存された値を取得する.
     */
    fun getHoldBuildingDistanceMeters(): Double {
        // An unset key reads as 0.0 metres.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig.getDouble(RemoteConfigKey.METERS_DISTANCE_TO_HOLD_BUILDING_NAME.key)
    }

    /**
     * 到着後配車予約の配車中車両表示を止める時間 (分)
     */
    fun getMovingCarEndTimeMinutes(): Long {
        // An unset key reads as 0 minutes.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig.getLong(RemoteConfigKey.MOVING_CAR_END_TIME_MINUTES.key)
    }

    /**
     * 海外電話番号を表示するかどうか
     */
    fun isOverseasPhoneNumberShown(): Boolean {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig.getBoolean(RemoteConfigKey.IS_DISPLAYED_DESCRIPTION_OVERSEAS_PHONE_NUMBER.key)
    }
}

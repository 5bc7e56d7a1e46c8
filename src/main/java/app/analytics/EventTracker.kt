/*
 * Dispatches each kind of tracking event by overload. Analytics, action and error events are only
 * written to the Timber debug log. KARTE events and the legacy identify event go to calls on the
 * KARTE SDK's o.
 */
package app.analytics

import base.core.common.lib.analytics.event.payload.ActionEvent
import base.core.common.lib.analytics.event.payload.ErrorEvent
import app.client.mobile.core.tracking.event.LegacyTrackingEvent
import io.karte.android.c.o
import jp.co.app.brooklyn.tracker.karte.KarteEvent
import org.json.JSONObject
import timber.log.Timber

/**
 * Sends the app's tracking events: analytics events are logged, KARTE screen events go to the
 * KARTE tracker as views (other KARTE events as events), and the legacy identify event as KARTE's
 * identify.
 */
class EventTracker {

    /**
     * parameters may be null, in which case an empty map is logged; the values are used for
     * nothing else.
     */
    fun trackEventWithParams(event: AnalyticsEvent, parameters: AnalyticsParams? = null) {
        Timber.d("analytics event %s %s", event.key, parameters?.entries.orEmpty())
    }

    fun track(event: AnalyticsEvent) = trackEventWithParams(event)

    fun track(event: ActionEvent) = Timber.d("action event %s", event)

    fun track(event: ErrorEvent) = Timber.d("error event %s", event)

    fun track(event: KarteEvent) {
        // Screen events go to o.d and all others to o.c. Only the name is passed, with an empty
        // JSONObject.
        if (event is KarteEvent.Screen) o.d(event.name, JSONObject()) else o.c(event.name, JSONObject())
    }

    fun trackLegacyEvent(event: LegacyTrackingEvent) {
        // Every other legacy event is dropped without effect.
        if (event is LegacyTrackingEvent.Identify) {
            // org.json's put with a null value removes the name, so unset values are left out of
            // the object.
            o.a(JSONObject().apply {
                val values = event.values
                put("avatar", values.avatar)
                put("country_code", values.countryCode)
                put("phone", values.phone)
                put("create_date", values.createDate)
                put("age", values.age)
                put("point", values.point)
                put("birthday", values.birthday)
                put("mail_address", values.mailAddress)
                put("latitude", values.latitude)
                put("longitude", values.longitude)
                put("card_id", values.cardId)
                put("has_last_book", values.hasLastBook)
                put("language_code", values.languageCode)
                put("country_code_iso", values.countryCodeISO)
                put("launch_time", values.launchTime)
            })
        }
    }
}

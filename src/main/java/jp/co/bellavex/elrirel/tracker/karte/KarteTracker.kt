/*
 * Builds a JSONObject of values from the event's type and passes it with the event name to o.c.
 * The three checks are independent, so an event that matches several gets every matching value: a
 * DestroyEvent gets both campaign_id and elapsed.
 */
package jp.co.bellavex.elrirel.tracker.karte

import io.karte.android.c.o
import jp.co.bellavex.elrirel.tracker.karte.KarteEvent.Action.ShareChannelTrackEvent
import org.json.JSONObject

/**
 * Sends the actions to KARTE (the io.karte stand-in) with their values.
 */
class KarteTracker {
    fun send(event: KarteEvent) {
        val values = JSONObject()
        if (event is ShareChannelTrackEvent) values.put("channel", event.channel.value)
        if (event is KarteEvent.Campaign) values.put("campaign_id", event.campaignId)
        if (event is KarteEvent.Action.DestroyEvent) values.put("elapsed", event.elapsed)
        o.c(event.name, values)
    }
}

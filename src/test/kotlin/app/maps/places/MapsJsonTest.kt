/*
 * Parses Places and Directions JSON with Gson and checks what the models derive: a place's type, a
 * prediction's main term and whether directions are usable.
 */
package app.maps.places

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MapsJsonTest {

    private fun place(json: String) = Gson().fromJson(json, Place::class.java)

    @Test
    fun placeTypeFollowsThePriorityOfItsTypes() {
        // transit_station outranks airport though listed after it, so array order does not decide.
        assertEquals("transit_station", place("""{"types":["airport","transit_station"]}""").type)
        assertEquals("airport", place("""{"types":["airport","establishment"]}""").type)
        // locality gives geocode; unlisted types such as cafe, or none at all, fall back to
        // establishment.
        assertEquals("geocode", place("""{"types":["locality"]}""").type)
        assertEquals("establishment", place("""{"types":["cafe"]}""").type)
        assertEquals("establishment", place("""{}""").type)
        // An explicit type field wins over the types list.
        assertEquals("stored", place("""{"type":"stored","types":["airport"]}""").type)
    }

    @Test
    fun predictionMainTermIsTheFirstTerm() {
        val predictions = Gson().fromJson(
            """{"status":"OK","predictions":[{"description":"Tokyo Station","terms":[{"offset":0,"value":"Tokyo"},{"offset":6,"value":"Station"}]},{"description":"x","terms":[]}]}""",
            PlacePredictions::class.java
        )
        assertEquals("OK", predictions.status)
        assertEquals("Tokyo", predictions.predictions[0].mainTermValue)
        // Empty terms give a null main term, not an exception.
        assertNull(predictions.predictions[1].mainTermValue)
    }

    @Test
    fun directionsAreOkOnlyWithStatusOkAndARoute() {
        fun directions(json: String) = Gson().fromJson(json, DirectionsResponse::class.java)
        // Lower-case "ok" passes, so the status check ignores case; no route or another status
        // fails.
        assertTrue(directions("""{"status":"ok","routes":[{"legs":[]}]}""").isOk)
        assertFalse(directions("""{"status":"OK","routes":[]}""").isOk)
        assertFalse(directions("""{"status":"ZERO_RESULTS","routes":[{"legs":[]}]}""").isOk)
    }
}

/*
 * Keeps up to ten chosen places as one JSON list in SharedPreferences. save reads the current list
 * through places(), puts the new place first, drops any equal older entry and writes the list
 * back.
 */
package jp.co.bellavex.elrirel.worker.place

import android.content.SharedPreferences
import app.place.search2.PlaceSearchResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The search history: the places chosen in the search, newest first, kept in the preferences.
 */
class PlaceCache(private val sharedPreferences: SharedPreferences) {

    private val gson = Gson()

    /**
     * A place chosen again moves to the top instead of standing twice.
     */
    fun save(name: String, latitude: Double, longitude: Double) {
        // The name is passed for both of the first two constructor arguments, and the remaining
        // five are null.
        val place = PlaceSearchResult.Place(name, name, latitude, longitude, null, null, null, null, null)
        // An older entry is dropped only when its name and both coordinates match exactly; the
        // same name at other coordinates stays as a separate entry.
        val places = listOf(place) + places().filterNot { it.name == name && it.latitude == latitude && it.longitude == longitude }
        // take keeps the newest ten, so saving an eleventh distinct place drops the oldest.
        sharedPreferences.edit().putString(KEY_PLACES, gson.toJson(places.take(MAX_PLACES))).apply()
    }

    fun places(): List<PlaceSearchResult.Place> {
        val json = sharedPreferences.getString(KEY_PLACES, null) ?: return emptyList()
        // The TypeToken tells Gson the element type of the generic list, so it builds Place
        // objects.
        return gson.fromJson(json, object : TypeToken<List<PlaceSearchResult.Place>>() {}.type)
    }

    companion object {
        private const val KEY_PLACES = "searched_places"
        private const val MAX_PLACES = 10
    }
}

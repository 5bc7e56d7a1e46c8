/*
 * Keeps the last camera centre and mirrors each assignment into a LiveData as a Location.
 */
package jp.co.bellavex.elrirel.fragment.map.v4

import androidx.lifecycle.MutableLiveData
import app.model.Coordinates
import jp.co.elrirel.brooklyn.repository.model.Location

/**
 * The map's centre where the camera last stopped; null before the first stop or after a reset.
 */
class MapLocationHolder {
    var location: Coordinates? = null
        set(value) {
            field = value
            // Null passes through as null, so observers also see a reset; setValue must run on the
            // main thread.
            liveData.value = value?.let { Location(it.latitude, it.longitude) }
        }

    /**
     * The same centre as a location that screens observe.
     */
    val liveData = MutableLiveData<Location?>()
}

/*
 * Holds the screen values that LocationViewModel reads when it publishes a location or rebuilds a
 * location detail. Each value sits in a private MutableLiveData and is handed out only as
 * read-only LiveData, so code outside the class can observe the values but not set them. location
 * alone is a plain nullable field, so changes to it notify no observers.
 */
package jp.co.bellavex.elrirel.activity.viewmodel.location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import h.a.a.a.c.c.booking.VisitState
import h.a.a.a.a.text.Visibility

class LocationViewState {
    private val name = MutableLiveData<String>()

    fun getName(): LiveData<String> {
        return name
    }

    private val count: MutableLiveData<Int> = MutableLiveData()
    /**
     * In LocationViewModel.buildLocationDetail, summary and code become the pickup's display name
     * and short address, and subtitle and title become the dropoff's. description is the value
     * that publishLocation passes on.
     */
    private val subtitle: MutableLiveData<String> = MutableLiveData()
    private val status: MutableLiveData<Visibility> = MutableLiveData()
    private val title: MutableLiveData<String> = MutableLiveData()
    private val label: MutableLiveData<String> = MutableLiveData()
    private val position: MutableLiveData<Int> = MutableLiveData()
    private val index: MutableLiveData<Int> = MutableLiveData()
    private val summary: MutableLiveData<String> = MutableLiveData()
    private val state: MutableLiveData<Visibility> = MutableLiveData()
    private val code: MutableLiveData<String> = MutableLiveData()
    /**
     * Starts as null, in which case LocationViewModel falls back to the default arrival key.
     */
    private var location: VisitState? = null
    private val description: MutableLiveData<String> = MutableLiveData()
    private val enabled: MutableLiveData<Boolean> = MutableLiveData()

    fun getCount(): LiveData<Int> {
        return count
    }

    fun getSubtitle(): LiveData<String> {
        return subtitle
    }

    fun getStatus(): LiveData<Visibility> {
        return status
    }

    fun getTitle(): LiveData<String> {
        return title
    }

    fun getLabel(): LiveData<String> {
        return label
    }

    fun getPosition(): LiveData<Int> {
        return position
    }

    fun getIndex(): LiveData<Int> {
        return index
    }

    fun getSummary(): LiveData<String> {
        return summary
    }

    fun getState(): LiveData<Visibility> {
        return state
    }

    fun getCode(): LiveData<String> {
        return code
    }

    fun getLocation(): VisitState? {
        return location
    }

    fun getDescription(): LiveData<String> {
        return description
    }

    fun getEnabled(): LiveData<Boolean> {
        return enabled
    }


}

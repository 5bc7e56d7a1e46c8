/*
 * Produces the LocationDetail to publish. When useEdited is true, it is a copy of
 * defaultLocationDetail whose pickup and dropoff names and short addresses, and whose arrival key,
 * come from viewState; otherwise it is defaultLocationDetail unchanged. Every field is lateinit,
 * so each one must be assigned before the first call that reads it, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package jp.co.bellavex.elrirel.activity.viewmodel.location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.shared.core.lib.data.model.address.KanjiAddressDto
import app.booking.model.LocationDetail

import c.d.a.d_2

class LocationViewModel : ViewModel() {
    lateinit var viewState: LocationViewState

    private lateinit var defaultLocationDetail: LocationDetail

    private lateinit var trigger: d_2<String>

    private lateinit var locationDetail: MutableLiveData<LocationDetail>
    private lateinit var label1: MutableLiveData<String>
    private lateinit var label2: MutableLiveData<String>
    private lateinit var label3: MutableLiveData<String>
    private lateinit var label4: MutableLiveData<String>
    private lateinit var useEdited: MutableLiveData<Boolean>

    private fun buildLocationDetail(): LocationDetail {
        // A null location from viewState keeps the default's selectedActionAfterArrivalKeyName.
        val selectedKey = viewState.getLocation()
                ?: defaultLocationDetail.selectedActionAfterArrivalKeyName

        val pickup = defaultLocationDetail.pickupAddress.copy(
                displayName = viewState.getSummary().value,
                shortAddress = viewState.getCode().value
        )

        // A missing dropoff stays null. Only an existing one is given subtitle as displayName and
        // title as shortAddress, and these LiveData values may themselves be null.
        val dropoff: KanjiAddressDto? = defaultLocationDetail.dropoffAddress


        return defaultLocationDetail.copy(pickupAddress = pickup,
                dropoffAddress = dropoff?.copy(
                        displayName = viewState.getSubtitle().value,
                        shortAddress = viewState.getTitle().value
                ),
                selectedActionAfterArrivalKeyName = selectedKey)
    }


    fun publishLocation() {
        trigger.p(viewState.getDescription().value)
    }

    fun publishDetail() {
        // A null useEdited counts as false, so the default detail is published.
        val detail = if (useEdited.value == true) {
            buildLocationDetail()
        } else defaultLocationDetail
        locationDetail.p(detail)
    }

    fun getLabel3(): MutableLiveData<String> {
        return label3
    }

    fun getLabel4(): MutableLiveData<String> {
        return label4
    }


    fun getLabel1(): MutableLiveData<String> {
        return label1
    }
    fun getLabel2(): MutableLiveData<String> {
        return label2
    }

    companion object


}

/*
 * Holds the car type screen's state and turns user actions into events. updateCarTypes stores the
 * offered list and the current selection. selectCarType and explainCarType publish the chosen car
 * type to observers of carTypeSelectedEvent and explainLinkEvent.
 */
package jp.co.bellavex.elrirel.activity.v4.select_car_type

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.booking.model.CarType
import common.livedata.LiveEvent
import h.a.a.a.a.text.Visibility

class SelectCarTypeViewModel : ViewModel() {

    /**
     * This is a plain MutableLiveData, unlike the explanation event, so the last selection stays
     * as its value.
     */
    private val carTypeClickEvent = MutableLiveData<CarType>()

    val carTypeSelectedEvent: LiveData<CarType>
        get() = carTypeClickEvent

    private val _explainLinkEvent = LiveEvent<CarType>()

    val explainLinkEvent: LiveData<CarType>
        get() = _explainLinkEvent

    /**
     * 仕立てられる車両種別
     */
    private val carTypes = MutableLiveData<List<CarType>>()
    val carTypes_: LiveData<List<CarType>>
        get() = carTypes

    /**
     * 現在選択されている車両種別
     */
    private val selectedCarType = MutableLiveData<CarType>()

    val selectedCarTypeLive: LiveData<CarType>
        get() = selectedCarType

    /**
     * Recomputed whenever the selection changes: VISIBLE only when its keyName is "none",
     * otherwise INVISIBLE.
     */
    val selectedCarTypeVisibility: LiveData<Visibility> = selectedCarTypeLive.map { t ->
        if (t.keyName == "none") {
            Visibility.VISIBLE
        } else {
            Visibility.INVISIBLE
        }
    }

    /**
     * The fragment calls this from onViewCreated with the navigation argument's list and
     * selection.
     */
    fun updateCarTypes(carTypes: List<CarType>, selectedCarType: CarType) {
        this.carTypes.value = carTypes
        this.selectedCarType.value = selectedCarType
    }

    fun selectCarType(carType: CarType) {
        carTypeClickEvent.value = carType
    }

    fun explainCarType(carType: CarType) {
        _explainLinkEvent.value = carType
    }
}

/*
 * Backs a filter screen with one switch and several one-shot events. toggleEnabled flips
 * enabledInput, proceed and skip raise their events, and selectItem emits the preFixedFare link
 * from the WebLinks given at construction.
 */
package jp.co.bellavex.elrirel.activity.bookingchange.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import jp.co.bellavex.elrirel.helper.links.WebLinks
import lib.lifecycle.livedata.NonNullLiveData
import lib.lifecycle.livedata.NonNullMutableLiveData
import lib.lifecycle.livedata.SingleLiveEvent

class FilterViewModel(private val settings: WebLinks) : ViewModel() {
    private val proceedEvent = SingleLiveEvent<Unit>()
    private val skipEvent = SingleLiveEvent<Unit>()
    private val items = NonNullMutableLiveData<List<CheckBoxRowViewModel>>(emptyList())
    private val selectedEvent = SingleLiveEvent<WebLinks.WebLink>()
    private val enabledInput = NonNullMutableLiveData(false)
    /**
     * The same object as enabledInput, typed as plain LiveData so readers of getEnabledState
     * cannot set it.
     */
    private val enabledState: LiveData<Boolean> = enabledInput

    fun getProceedEvent(): LiveData<Unit> = proceedEvent

    fun getEnabledState(): LiveData<Boolean> {
        return enabledState
    }

    fun getEnabledInput(): NonNullLiveData<Boolean> {
        return enabledInput
    }

    fun toggleEnabled() {
        // The value is non-null here, so the flip needs no null check; it starts at false.
        enabledInput.value = !enabledInput.value
    }

    fun selectItem() {
        selectedEvent.value = settings.preFixedFare
    }

    fun getItems(): LiveData<List<CheckBoxRowViewModel>> = items

    /**
     * Emits proceedEvent whether enabledInput is true or false.
     */
    fun proceed() {
        proceedEvent.value = Unit
    }

    fun skip() {
        skipEvent.value = Unit
    }
}

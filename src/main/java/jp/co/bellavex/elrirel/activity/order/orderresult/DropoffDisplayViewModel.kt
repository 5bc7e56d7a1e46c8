/*
 * Turns a DropoffDisplay into the card's title, building and meeting-spot texts, exposed read-only
 * for the layout's bindings.
 */
package jp.co.bellavex.elrirel.activity.order.orderresult

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.order.model.DropoffDisplay
import app.image.ResourceProvider
import jp.co.bellavex.elrirel.R

class DropoffDisplayViewModel(private val stringProvider: ResourceProvider) : ViewModel() {

    private val title = MutableLiveData<String>()
    private val address = MutableLiveData<String>()
    private val note = MutableLiveData<String>()

    fun bindDropoffData(data: DropoffDisplay) {
        // The title is shown as given, with no fallback.
        title.value = data.dropoffAddress
        // A null or empty building or meeting spot shows the not-specified text; for example, a
        // building of "" gives that text.
        address.value =
            data.building
                ?.takeIf { it.isNotEmpty() }
                ?: stringProvider.getStringResource(R.string.order_dropoff_card_not_specified)
        note.value =
            data.meetingSpot
                ?.takeIf { it.isNotEmpty() }
                ?: stringProvider.getStringResource(R.string.order_dropoff_card_not_specified)
    }

    fun getAddress(): LiveData<String> = address

    fun getTitle(): LiveData<String> = title

    fun getNote(): LiveData<String> = note
}

package jp.co.bellavex.elrirel.activity.order.orderresult

import androidx.lifecycle.LiveData
import androidx.lifecycle.g0
import androidx.lifecycle.x
import app.order.model.DropoffDisplay
import app.image.ResourceProvider
import jp.co.bellavex.elrirel.R

class DropoffDisplayViewModel : g0() {
    private lateinit var stringProvider: ResourceProvider

    private val title = x<String>()
    private val address = x<String>()
    private val note = x<String>()

    /**
     * Null or empty building or meeting spot falls back to the "not specified" string.
     */
    fun bindDropoffData(data: DropoffDisplay) {
        title.p(data.dropoffAddress)
        address.p(
            data.building
                ?.takeIf { it.isNotEmpty() }
                ?: stringProvider.getStringResource(R.string.order_dropoff_card_not_specified)
        )
        note.p(
            data.meetingSpot
                ?.takeIf { it.isNotEmpty() }
                ?: stringProvider.getStringResource(R.string.order_dropoff_card_not_specified)
        )
    }

    fun getAddress(): LiveData<String> = address

    fun getTitle(): LiveData<String> = title

    fun getNote(): LiveData<String> = note
}

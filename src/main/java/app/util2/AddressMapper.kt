/*
 * Companion helpers convert a density-independent size to pixels and map a searched Address to the
 * two location types that screens use, with fallbacks for the name and the type.
 */
package app.util2

import android.content.Context
import app.model.Address
import app.model.location.LocationAddress

class AddressMapper {

    companion object {
        /**
         * Scales by xdpi/160 and rounds; for example, 10 at 320 xdpi gives 20 px.
         */
        fun toPixels(context: Context, i: Int): Int =
            Math.round(
                (i) * ((context.getResources().getDisplayMetrics().xdpi) / 160)
            )

        /**
         * A searched place as the address a screen hands on, with its name and building.
         */
        fun toLatLngCoordinates(address: Address) = app.location.Address(
            address.latitude, address.longitude, address.name, address.building, address.meetingSpot
        )

        fun toPlace(
            address: Address,
            placeType: String? = null
        ): LocationAddress {
            return LocationAddress(
                latitude = address.latitude,
                longitude = address.longitude,
                address = address.building,
                address2 = address.meetingSpot,
                town = address.municipality,
                town2 = address.town,
                choume = address.choume,
                banchi = address.banchi,
                gou = address.gou,
                name = address.name?.takeIf { it.isNotEmpty() } ?: address.address,
                type = placeType ?: address.visit?.uppercase()

            )
        }
    }
}

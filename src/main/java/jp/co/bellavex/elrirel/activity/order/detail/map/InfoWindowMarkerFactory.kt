/*
 * Renders an address's short form into a bitmap for use as a map marker icon, by inflating the
 * pickup info-window layout and drawing it through IconGenerator.
 */
package jp.co.bellavex.elrirel.activity.order.detail.map

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.TextView
import app.location.Address
import com.google.maps.android.ui.IconGenerator
import jp.co.bellavex.elrirel.R

class InfoWindowMarkerFactory(
    private val activity: Activity,
) {

    private val layoutInflater by lazy { LayoutInflater.from(activity) }

    fun createIcon(address: Address): Bitmap {
        val popUpView = layoutInflater.inflate(R.layout.info_window_order_detail_pickup, null)
        val textView = popUpView.findViewById<TextView>(R.id.text)
        textView.text = address.shortAddress
        // A new generator is built on each call, and clearing its background leaves only the
        // inflated layout's own drawing in the icon.
        val iconGenerator = IconGenerator(activity)
        iconGenerator.setBackground(null)
        iconGenerator.setContentView(popUpView)

        return iconGenerator.makeIcon()
    }
}

/*
 * Shows saved meeting points in platform two-line rows, with the name on top and displayAddress
 * below. The constructor adds no items, so the caller fills the list.
 */
package jp.co.bellavex.elrirel.activity.v4.link_service.favorite

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.spot.model.MeetingPoint
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.view.BaseItemAdapter

/**
 * The saved places, each with its name and address; the place chosen before (selectedFavoriteId) is marked.
 */
class FavoriteListAdapter(context: Context, private val selectedFavoriteId: Int) : BaseItemAdapter<MeetingPoint?>(context) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(android.R.layout.simple_list_item_2, parent, false)
        val place = getItem(position)
        view.findViewById<TextView>(android.R.id.text1).text =
            if (place?.spotId == selectedFavoriteId) context.getString(R.string.label_link_service_selected, place.name) else place?.name
        view.findViewById<TextView>(android.R.id.text2).text = place?.displayAddress
        return view
    }
}

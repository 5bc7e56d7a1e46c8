/*
 * Holds exactly one string, built at construction from a format resource filled with the service's
 * label, and shows it in a platform single-line row.
 */
package jp.co.bellavex.elrirel.activity.v4.link_service.favorite

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.model.link_service.ServiceType
import jp.co.bellavex.elrirel.view.BaseItemAdapter

/**
 * The one row shown while the user has no saved place: how to add one for the service.
 */
class EmptyFavoriteListAdapter(context: Context, serviceType: ServiceType) : BaseItemAdapter<String>(context) {
    init {
        // serviceType.label is a string resource id. It is resolved first, so the message names
        // the service in the current locale.
        add(context.getString(R.string.label_link_service_no_favorite, context.getString(serviceType.label)))
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(android.R.layout.simple_list_item_1, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = getItem(position)
        return view
    }
}

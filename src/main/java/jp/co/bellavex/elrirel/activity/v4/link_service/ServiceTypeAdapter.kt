/*
 * Lists the given service types, one platform single-line row each. The list is filled once at
 * construction, and rows are reused through convertView.
 */
package jp.co.bellavex.elrirel.activity.v4.link_service

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.bellavex.elrirel.model.link_service.ServiceType
import jp.co.bellavex.elrirel.view.BaseItemAdapter

/**
 * One row a linked service, with its name.
 */
class ServiceTypeAdapter(context: Context, types: List<ServiceType>) : BaseItemAdapter<ServiceType>(context) {
    init {
        addAll(types)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(android.R.layout.simple_list_item_1, parent, false)
        // label is a string resource id, set with the Int overload of setText. A null item throws
        // here, so the list must hold no nulls.
        view.findViewById<TextView>(android.R.id.text1).setText(getItem(position)!!.label)
        return view
    }
}

/*
 * Renders one titled group of places as a section of a sectioned RecyclerView adapter. The header
 * shows the title, and each row shows a place with a favorites or history icon, chosen by
 * comparing the title to the favorites label. Rows for unnamed places collapse to one line with
 * tighter icon margins, and a tap hands the place to the PlaceClickListener.
 */
package jp.co.bellavex.elrirel.activity.mapsearch

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.place.search2.PlaceSearchResult
import app.util2.AddressMapper
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import jp.co.bellavex.elrirel.R

/**
 * Inflates layout_user_place_item for rows and layout_user_place_header for the header.
 */
class UserPlaceSection(
    val context: Context,
    private val title: String,
    private val list: List<PlaceSearchResult.Place>,
    private val onClickItem: PlaceClickListener
) : Section(SectionParameters.builder().itemResourceId(R.layout.layout_user_place_item).headerResourceId(R.layout.layout_user_place_header).build()) {

    /**
     * @return the number of contents in this Section
     */
    override fun getContentItemsTotal(): Int {
        return list.size
    }

    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder) {
        // The cast holds because getHeaderViewHolder always returns a HeaderViewItem.
        val holder = viewHolder as HeaderViewItem
        holder.titleView.text = title
    }

    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ViewItemHolder
        // This is a localized string comparison: a title equal to the favorites label in the
        // current locale gets the favorite icon, and any other title gets the history icon.
        if (title == context.getString(R.string.label_favorites)) {
            holder.iconView.setImageResource(R.drawable.ic_favorite_blue_gray)
        } else {
            holder.iconView.setImageResource(R.drawable.ic_history_grayish_blue_500)
        }
        val place = list[position]

        // An unnamed place shows its address as the main line and hides the second. For example,
        // name "" puts displayAddress in placeView with margins of 12, while a named place uses
        // 25.
        if (place.name.isEmpty()) {
            holder.addressView.visibility = View.GONE
            holder.placeView.text = place.displayAddress
            // The cast requires the icon's parent to be a LinearLayout, or binding throws
            // ClassCastException.
            holder.iconView.layoutParams.apply {
                (this as LinearLayout.LayoutParams).topMargin = AddressMapper.toPixels(context, 12)
                bottomMargin = AddressMapper.toPixels(context, 12)
            }
        } else {
            holder.addressView.visibility = View.VISIBLE
            holder.addressView.text = place.displayAddress
            holder.placeView.text = place.name
            holder.iconView.layoutParams.apply {
                (this as LinearLayout.LayoutParams).topMargin = AddressMapper.toPixels(context, 25)
                bottomMargin = AddressMapper.toPixels(context, 25)
            }
        }

        // Set on every bind because holders are recycled, so the click always reports the place at
        // this position.
        holder.view.setOnClickListener {
            onClickItem.onPlaceClick(place)
        }
    }

    /**
     * Creates the view holder for a place row.
     *
     * @param view the root view of the item layout
     * @return the item view holder
     */
    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewItemHolder(view)
    }

    /**
     * Creates the view holder for the section header.
     *
     * @param view the root view of the header layout
     * @return the header view holder
     */
    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewItem(view)
    }

    class HeaderViewItem(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.title)
    }

    class ViewItemHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.icon)
        val placeView: TextView = view.findViewById(R.id.place)
        val addressView: TextView = view.findViewById(R.id.address)
    }

    interface PlaceClickListener {
        fun onPlaceClick(place: PlaceSearchResult.Place)
    }
}

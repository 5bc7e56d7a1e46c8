/*
 * Renders MenuItem rows for a drawer list with a layout chosen by the caller, caching the label,
 * tag and badge views in a holder stored on each row view. Recycled rows are filled again from
 * their new item each time getView runs, so tag and badge visibility are set on both branches to
 * clear state left by the previous item. isEnabled and the row colouring both single out the
 * wallet entry.
 */
package jp.co.bellavex.elrirel.activity.v4.main.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.bellavex.elrirel.R

/**
 * Passes 0 as the layout to the superclass because getView is overridden and inflates layoutResId
 * itself.
 */
internal class MenuItemArrayAdapter(context: Context,
                                    private val layoutResId: Int) : ArrayAdapter<MenuItem>(context, 0) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = inflater.inflate(layoutResId, parent, false)
            val label = view.findViewById<TextView>(R.id.text)
            val tag = view.findViewById<TextView>(R.id.tag)
            // findViewById returns null when the layout has no badge view, so the holder keeps it
            // nullable and badge updates below are skipped in that case.
            val badge = view.findViewById<TextView>(R.id.badge)
            view.tag = ViewHolder(label, tag, badge)
        }

        val holder = view.tag as ViewHolder
        val menuItem = getItem(position)
        if (menuItem != null) {
            // Gives the row a view ID taken from its MenuId, so it can be found by ID whatever its
            // position.
            view.id = menuItem.id.automationId
            holder.label.setText(menuItem.labelRes)
            if (menuItem.id === MenuId.ELRIREL_WALLET) {
                holder.label.setTextColor(ContextCompat.getColor(context, R.color.disable_menu))
            }
            if (menuItem.tagTextRes != null) {
                holder.tag.setText(menuItem.tagTextRes)
                holder.tag.setVisibility(View.VISIBLE)
            } else {
                holder.tag.setVisibility(View.GONE)
            }
            // A count of zero or less hides the badge, the same as a missing count.
            if (menuItem.badgeCount != null && menuItem.badgeCount > 0) {
                holder.badge?.let {
                    it.text = formatBadge(menuItem.badgeCount)
                    it.visibility = View.VISIBLE
                }
            } else {
                holder.badge?.let {
                    it.visibility = View.GONE
                }
            }
        }

        return view!!
    }

    /**
     * ListView treats rows reported as disabled as not clickable, so the wallet row sends no
     * click; a null item compares unequal and counts as enabled.
     */
    override fun isEnabled(position: Int): Boolean {
        val item = getItem(position)
        return item?.id != MenuId.ELRIREL_WALLET
    }

    /**
     * Caps the text at two characters: 5 gives "5", 9 gives "9", 10 or more gives "9+".
     */
    private fun formatBadge(badgeCount: Int): String {
        return if (badgeCount <= 9) badgeCount.toString() else "9+"
    }

    private class ViewHolder(val label: TextView, val tag: TextView, val badge: TextView?)
}

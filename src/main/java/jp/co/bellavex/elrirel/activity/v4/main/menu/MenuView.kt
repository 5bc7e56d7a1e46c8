/*
 * Drives the drawer's two lists: a header list with account, netpay and coupon rows, and a main
 * list with the remaining entries. bind rebuilds both item lists from a MenuParameter and
 * recolours the header background, replacing whatever was shown before. Clicks on either list are
 * resolved to their MenuItem and the item's MenuId is posted to selectedMenu for observers.
 * Adapters and click listeners are wired once in init, so bind can be called any number of times
 * afterwards.
 */
package jp.co.bellavex.elrirel.activity.v4.main.menu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import jp.co.app.brooklyn.domain.state.ContentState
import io.karte.android.visualtracking.b.c_2
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.view.FixedHeightListView

internal class MenuView(private val context: Context, viewGroup: ViewGroup) {

    private val headerList: FixedHeightListView =
            viewGroup.findViewById(R.id.header_list)
    /**
     * Header rows use their own layout; header items never set a badge count, so that layout's
     * badge view is never shown.
     */
    private val headerAdapter: MenuItemArrayAdapter =
            MenuItemArrayAdapter(context, R.layout.layout_v4_drawer_header_menu_item)

    private val menuList: FixedHeightListView =
            viewGroup.findViewById(R.id.menu_list)
    private val menuAdapter: MenuItemArrayAdapter =
            MenuItemArrayAdapter(context, R.layout.layout_v4_drawer_menu_item)

    private val footer: ViewGroup =
            viewGroup.findViewById(R.id.footer)

    /**
     * Receives the MenuId of each clicked row from either list; setValue needs the main thread,
     * which is where ListView click callbacks run.
     */
    val selectedMenu: MutableLiveData<MenuId> = MutableLiveData()

    init {
        headerList.setAdapter(headerAdapter)
        // The listener hands this MenuView and the list to the companion handler, which resolves
        // the clicked item and publishes it.
        headerList.setOnItemClickListener { parent, view, position, id ->
            onHeaderItemClick(this,
                    headerList,
                    parent,
                    view,
                    position,
                    id)
        }

        menuList.setAdapter(menuAdapter)
        menuList.setOnItemClickListener { parent, view, position, id ->
            onMenuItemClick(this,
                    menuList,
                    parent,
                    view,
                    position,
                    id)
        }
    }

    /**
     * Replaces the whole header list; new items are not merged with the previous ones.
     */
    private fun showHeaderItems(headerItems: List<MenuItem>) {
        headerAdapter.clear()
        headerAdapter.addAll(headerItems)
        headerAdapter.notifyDataSetChanged()
    }

    private fun showMenuItems(menuItems: List<MenuItem>) {
        menuAdapter.clear()
        menuAdapter.addAll(menuItems)
        menuAdapter.notifyDataSetChanged()
    }

    /**
     * Gold users get a tag on the account row; the payment row gets a tag only while netpay is
     * unregistered; the coupon row never has a tag.
     */
    private fun buildHeaderItems(goldUser: Boolean, netpayRegistered: Boolean): List<MenuItem> {
        return listOf(
                MenuItem(MenuId.ACCOUNT,
                        R.string.label_account,
                        if (goldUser) R.string.menu_tag_gold_user else null),
                MenuItem(MenuId.ONLINE_PAYMENT,
                        R.string.label_netpay,
                        if (netpayRegistered) null else R.string.label_netpay_unregistered),
                MenuItem(MenuId.COUPON,
                        R.string.label_coupon))
    }

    /**
     * A null ContentState leaves both badge counts null, so the order-history and news rows show
     * no badge; the add order here is the on-screen row order.
     */
    private fun buildMenuItems(counts: ContentState?): List<MenuItem> {
        val result: MutableList<MenuItem> = ArrayList()
        result.add(MenuItem(MenuId.ELRIREL_WALLET, R.string.label_elrirel_wallet))
        result.add(MenuItem(MenuId.FAVORITE, R.string.label_favorites))
        result.add(MenuItem(MenuId.ORDER_HISTORY,
                R.string.label_order_list,
                badgeCount = counts?.orderHistoryCount))
        result.add(MenuItem(MenuId.AIRPORT_FLAT_RATE, R.string.label_airport_rates))
        result.add(MenuItem(MenuId.NEWS,
                R.string.label_notifications,
                badgeCount = counts?.noticeCount))
        result.add(MenuItem(MenuId.ABOUT, R.string.label_about))
        result.add(MenuItem(MenuId.QA, R.string.label_qa))
        return result
    }

    fun bind(menuParameter: MenuParameter) {
        // The colour is chosen again on every bind, so a user who stops being gold returns to the
        // blue header.
        headerList.setBackground(
                if (menuParameter.goldUser) ColorDrawable(ContextCompat.getColor(context, R.color.gold700))
                else ColorDrawable(ContextCompat.getColor(context, R.color.elrirel_blue)))

        showHeaderItems(buildHeaderItems(menuParameter.goldUser, menuParameter.netpayRegistered))
        showMenuItems(buildMenuItems(menuParameter.counts))
    }

    companion object {
        /**
         * Runs only for enabled rows, so the wallet row never reaches here.
         */
        private fun onHeaderItemClick(view: MenuView,
                                      listView: FixedHeightListView,
                                      parent: AdapterView<*>?,
                                      itemView: View?,
                                      position: Int,
                                      id: Long) {
            // Visual tracking hook for the item click
            c_2.b(arrayOf<Any?>(view, listView, parent, itemView, position, id))
            // The cast holds because both lists are backed by MenuItemArrayAdapter, which only
            // holds MenuItem.
            val item = listView.getItemAtPosition(position) as MenuItem
            view.selectedMenu.value = item.id
        }

        /**
         * Same work as the header handler for the main list; both feed the single selectedMenu, so
         * observers cannot tell which list was tapped.
         */
        private fun onMenuItemClick(view: MenuView,
                                    listView: FixedHeightListView,
                                    parent: AdapterView<*>?,
                                    itemView: View?,
                                    position: Int,
                                    id: Long) {
            // Visual tracking hook for the item click
            c_2.b(arrayOf<Any?>(view, listView, parent, itemView, position, id))
            val item = listView.getItemAtPosition(position) as MenuItem
            view.selectedMenu.value = item.id
        }
    }
}

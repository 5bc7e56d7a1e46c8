/*
 * Shows the order history in a list with a footer, and lets the user switch into an edit mode from
 * the action bar. onCreate sets up pull-to-refresh, then the view model, then the list. The view
 * model loads orders and calls back through the navigator, which builds a new adapter with the
 * normal or the edit row layout. The editMode flag is shared state: the navigator, the options
 * menu and the footer logic all read it. Small listener classes hold the activity and turn pulls,
 * scrolls to the end, finished network requests and the reload trigger into fetchOrders(true) or
 * updateFooter calls.
 */
package jp.co.bellavex.elrirel.activity.v4.orders_history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding2.view.RxView
import jp.co.app.brooklyn.data.model.order.OrderHistory
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ViewIds
import jp.co.bellavex.elrirel.extensions.removeLoadingFailedFragment
import app.analytics.EventTracker
import jp.co.bellavex.elrirel.viewmodel.TriggerViewModel
import jp.co.bellavex.elrirel.viewmodel.NetworkRequestViewModel
import org.koin.android.ext.android.inject

class OrdersHistoryActivity : AppCompatActivity() {
    private lateinit var viewModel: OrdersHistoryViewModel
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var listAdapter: OrdersHistoryListAdapter? = null
    /**
     * When true, rows use the edit layout, the menu offers finish instead of edit, and the footer
     * stays hidden with no page loading.
     */
    private var editMode = false

    /**
     * Inflated without a parent on the first read of footerView, which happens in setupListView.
     */
    private val footerViewDelegate = lazy { View.inflate(this, R.layout.section_orders_footer, null) }
    private val eventTrackerDelegate = inject<EventTracker>()
    /**
     * Each open call replaces the adapter with one built on a mutable copy of the items. Setting
     * editMode and then calling showOrders therefore redraws every row in the other layout.
     */
    private val viewModelListener = object : OrdersHistoryNavigator {
        override fun open(items: List<OrderHistory>) {
            val layoutId = if (editMode) R.layout.orders_history_edit_item else R.layout.orders_history_item
            listAdapter = OrdersHistoryListAdapter(this@OrdersHistoryActivity, layoutId, items.toMutableList(), viewModel)
            findViewById<ListView>(ViewIds.list_view).adapter = listAdapter
        }
    }
    private val resultListener = ResultListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.label_order_list)
            setHomeAsUpIndicator(R.drawable.ico_clear)
        }
        initSwipeRefresh()
        setupViewModel()
        setupListView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit, menu)
        val addItem = menu.findItem(R.id.add)
        val editItem = menu.findItem(R.id.edit)
        val finishItem = menu.findItem(R.id.finish)
        addItem.isVisible = false
        editItem?.isVisible = !editMode
        finishItem?.isVisible = editMode
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when(item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        R.id.edit -> {
            // The flag is set before showOrders so the rebuilt adapter picks the edit layout.
            // invalidateOptionsMenu then reruns onCreateOptionsMenu to swap edit for finish.
            editMode = true
            viewModel.showOrders()
            invalidateOptionsMenu()
            true
        }
        R.id.finish -> {
            editMode = false
            viewModel.showOrders()
            invalidateOptionsMenu()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * スワイプリフレッシュ設定
     */
    private fun initSwipeRefresh() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshListener(this))
    }

    private fun setupListView() {
        // The footer is added once here, before open sets any adapter, and the list keeps it
        // across adapter swaps.
        findViewById<ListView>(ViewIds.list_view).addFooterView(footerView)
        findViewById<ListView>(ViewIds.list_view).setOnScrollListener(ListScrollListener(this))
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(OrdersHistoryViewModel::class.java)
        // bind must run before fetchOrders. The request touches binding and, when the list is
        // shown, the navigator, and both are lateinit in the view model.
        viewModel.bind(viewModelListener, createVisibilityBinding())
        viewModel.fetchOrders(true)
        // Registered as an observer so onDestroy disposes of pending requests.
        lifecycle.addObserver(viewModel)

        // Fetched under a fixed key, so any lookup of that key in this activity's view model store
        // gets the same instance, and its success events reach this observer.
        ViewModelProviders.of(this)
            .get("network_request_tag", NetworkRequestViewModel::class.java)
            .also {
                it.success.observe(this, NetworkRequestObserver(this))
            }

        ViewModelProviders.of(this)
            .get(TriggerViewModel::class.java)
            .also {
                it.trigger.observe(this, LoadingFailedObserver(this))
            }
    }

    private fun createVisibilityBinding() = OrdersHistoryBinding(
        listUpdater = RxView.visibility(findViewById<ListView>(ViewIds.list_view))
    )

    private fun updateFooter() {
        // This runs on every scroll callback at the bottom. In edit mode, or with no request id to
        // continue from, the footer is hidden and nothing loads. Otherwise the footer shows and
        // the next page is requested.
        if (editMode || !viewModel.hasRequestId()) {
            footerView.visibility = View.GONE
        } else {
            footerView.visibility = View.VISIBLE
            viewModel.loadOrders()
        }
    }

    private val eventTracker by eventTrackerDelegate

    private val footerView by footerViewDelegate

    /** Reloads the list when a screen opened from it returns. */
    private class ResultListener(private val activity: OrdersHistoryActivity) : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) = activity.viewModel.fetchOrders(true)
    }

    /** A pull reloads the list; the view model's loading state stands for the spinner. */
    private class SwipeRefreshListener(private val activity: OrdersHistoryActivity) : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            activity.swipeRefreshLayout.isRefreshing = false
            activity.viewModel.fetchOrders(true)
        }
    }

    /** Reaching the footer loads the next page (see updateFooter). */
    private class ListScrollListener(private val activity: OrdersHistoryActivity) : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) = Unit

        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            // Example: with 20 rows including the footer, first visible 12 and 8 visible, 12 + 8 =
            // 20 reaches the end and updateFooter runs. A total of 0 is skipped, so an empty list
            // never triggers it.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                activity.updateFooter()
            }
        }
    }

    /** A request elsewhere changed the orders: reload the list. */
    private class NetworkRequestObserver(private val activity: OrdersHistoryActivity) : Observer<Unit> {
        override fun onChanged(value: Unit) = activity.viewModel.fetchOrders(true)
    }

    /** The loading-failed screen's reload button: remove that screen and load again. */
    private class LoadingFailedObserver(private val activity: OrdersHistoryActivity) : Observer<Unit?> {
        override fun onChanged(value: Unit?) {
            activity.removeLoadingFailedFragment()
            activity.viewModel.fetchOrders(true)
        }
    }

    companion object {
        /**
         * Intent to start this screen; it carries no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, OrdersHistoryActivity::class.java)
    }
}

/*
 * Shows the user's order history list through data binding, with an edit mode toggled from the
 * options menu. onCreate connects OrderHistoryViewModel's LiveData to the adapter, progress and
 * error dialogs and the menu, then passes the activity and view model to OrderHistoryNavigator.
 * Opening an item starts the order result screen with request code 1, and the list reloads when
 * that screen returns.
 */
package jp.co.bellavex.elrirel.activity.v4.orders_history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.order_result.OrderResultActivity
import jp.co.bellavex.elrirel.databinding.ActivityOrderHistoryBinding
import jp.co.bellavex.elrirel.helper.DialogHelper
import jp.co.bellavex.elrirel.viewmodel.SharedCartViewModel
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import taxi.core.domain.kind.OrderKind

class OrderHistoryActivity : AppCompatActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, OrderHistoryActivity::class.java)
        }

    }

    private val viewModel: OrderHistoryViewModel by viewModel()

    private val navigationHelper: OrderHistoryNavigator by inject()

    /**
     * Lazy, so it is built with the view model when setupBinding first reads it. get() resolves
     * the second argument from Koin.
     */
    private val adapter: OrderHistoryAdapter by lazy {
        OrderHistoryAdapter(viewModel, get())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /*
        *  画面更新、セットアップはbindingを基準に行う
        * */
        setupBinding()

        /*  SharedCartViewModelのセットアップ
        * */
        setupViewModel()

        /*
        * AppBarのセットアップ
        * */
        supportActionBar?.apply { setupActionBar(this) }

        // Runs last, after the binding, observers and action bar are in place.
        navigationHelper.bind(this, viewModel)
    }

    /*
    *  AppBarのセットアップ
    * */
    private fun setupActionBar(actionBar: ActionBar) {
        actionBar.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.label_order_list)
            setHomeAsUpIndicator(R.drawable.ico_clear)
        }
    }

    /**
     * Every change to editable calls invalidateOptionsMenu, which re-runs this and swaps edit and
     * finish. While editable has no value, both keep their inflated visibility. The add item is
     * always hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit, menu)

        menu.findItem(R.id.add).isVisible = false

        viewModel.editable.value?.also {
            menu.findItem(R.id.edit).isVisible = !it
            menu.findItem(R.id.finish).isVisible = it
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                finish()

                true
            }

            R.id.edit -> {
                viewModel.setEditable(true)

                true
            }

            R.id.finish -> {
                viewModel.setEditable(false)

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 is the order result screen; the list reloads whatever result code it
        // returns with.
        when (requestCode) {
            // 予約情報画面から戻った場合
            1 -> {
                viewModel.reload()
            }
        }
    }

    /*
    *  databindingのsetup
    * */
    private fun setupBinding() {
        val binding: ActivityOrderHistoryBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_order_history)

        binding.apply {

            // The lifecycle owner lets LiveData used in the layout's binding expressions update
            // the views.
            lifecycleOwner = this@OrderHistoryActivity
            orderHistoryList.adapter = this@OrderHistoryActivity.adapter

            val historyViewModel = this@OrderHistoryActivity.viewModel

            historyViewModel.editable.observe(this@OrderHistoryActivity, Observer {
                invalidateOptionsMenu()
                this@OrderHistoryActivity.adapter.refreshItems()
            })

            historyViewModel.loading.observe(this@OrderHistoryActivity, Observer { show ->
                if (show) {
                    DialogHelper.showProgress(this@OrderHistoryActivity)
                } else {
                    DialogHelper.dismissProgress(this@OrderHistoryActivity)
                }
            })

            // A load failure shows both the inline error message and an error dialog tagged
            // tag_first_load_error_dialog.
            historyViewModel.loadError.observe(this@OrderHistoryActivity, Observer { throwable ->
                showLayoutMessage()
                showLoadError(throwable)
            })

            historyViewModel.dismissNotice.observe(this@OrderHistoryActivity, Observer {
                dismissNotice()
            })

            historyViewModel.itemClick.observe(this@OrderHistoryActivity, Observer {
                this@OrderHistoryActivity.adapter.onItemClicked(it)
            })

            historyViewModel.openResult.observe(this@OrderHistoryActivity, Observer {
                openOrderResult(it.orderId)
            })

            historyViewModel.errorDialog.observe(this@OrderHistoryActivity, Observer {
                DialogHelper.showErrorDialog(this@OrderHistoryActivity, it)
            })

            // The view model is set on the binding last, after every observer is attached.
            viewModel = historyViewModel
        }
    }

    /*
    *  SharedCartViewModelのsetup
    * */
    private fun setupViewModel() {
        // Activity-scoped, so a browsed event from any fragment sharing this instance refreshes
        // the list.
        val sharedCartModel = ViewModelProvider(this).get(SharedCartViewModel::class.java)

        sharedCartModel.browsedEvent().observe(this, Observer {
            viewModel.refresh()
        })
    }

    /*
    *  エラーダイアログの表示
    * */
    private fun showLoadError(error: Throwable) {
        DialogHelper.showErrorDialog(this, error, "tag_first_load_error_dialog")
    }

    /*
    *  エラーメッセージの表示
    * */
    private fun showLayoutMessage() {
        DialogHelper.showErrorMessage(this, R.id.activity_order_history_layout)
    }

    /*
    *  ダイアログの破棄
    * */
    private fun dismissNotice() {
        DialogHelper.dismissNotice(this)
    }

    /*
    *  予約情報画面を開く
    * */
    private fun openOrderResult(orderId: String) {
        // Request code 1 matches the branch in onActivityResult that reloads the list.
        startActivityForResult(
            OrderResultActivity.IntentBuilder.buildIntent(this, orderId, OrderKind.ORDER_LIST),
            1)
    }

}

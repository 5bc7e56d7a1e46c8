/*
 * Lists the user's favorites for a link service and hands the chosen one back to the caller as a
 * MeetingPoint result. LinkServiceFavoriteListViewModel drives the screen: it receives clicks,
 * refreshes and home presses, and calls back through the listener object to show or hide loading,
 * stop the refresh spinner, open FavoriteActivity or return a favorite. Its favorites and
 * isListEmpty LiveData fill the list and choose between the real adapter and the empty-state
 * adapter. When FavoriteActivity comes back with a result other than RESULT_OK, the view model
 * reloads.
 */
package jp.co.bellavex.elrirel.activity.v4.link_service.favorite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.favorite.FavoriteActivity
import jp.co.bellavex.elrirel.fragment.dialog.DialogUtils
import jp.co.bellavex.elrirel.fragment.dialog.ProgressDialog
import jp.co.bellavex.elrirel.model.link_service.ServiceType
import kotlinx.android.synthetic.main.activity_v4_link_service_favorite_list.*
import kotlinx.android.synthetic.main.layout_link_service_favorite_list_footer_item.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.spot.model.MeetingPoint
import shared.core.common.base.ui.favorite.scene.FavoriteScene

/**
 * 連携サービス用のお気に入り一覧画面
 */
class LinkServiceFavoriteListActivity : AppCompatActivity() {
    private val viewModel by viewModel<LinkServiceFavoriteListViewModel>()
    /**
     * The value is -1 when the extra is absent, and createIntent leaves the extra out when
     * favoriteId is null.
     */
    private val selectedFavoriteId by lazy { intent.getIntExtra("call_service_config_select_favorite_id", -1) }
    /**
     * createIntent does not add extra_call_service_type, so callers must put it on the intent
     * themselves. The cast is to a non-null ServiceType and the value is first read in
     * setupListViews, so a missing extra fails there.
     */
    private val serviceType by lazy { intent.getSerializableExtra("extra_call_service_type") as ServiceType }

    private lateinit var listAdapter: FavoriteListAdapter
    private lateinit var emptyListAdapter: EmptyFavoriteListAdapter

    companion object IntentFactory {
        fun createIntent(context: Context, favoriteId: Int?): Intent {
            return Intent(context, LinkServiceFavoriteListActivity::class.java).apply {
                favoriteId?.let {
                    putExtra(
                        "call_service_config_select_favorite_id",
                        favoriteId
                    )
                }
            }
        }
    }

    /**
     * These callbacks are the view-side actions the view model triggers after setListener.
     */
    private val listener = object : LinkServiceFavoriteListener {
        override fun showLoading() {
            ProgressDialog.ProgressDialogBuilder().show(supportFragmentManager)
        }

        override fun hideLoading() {
            DialogUtils.showAndDismiss(supportFragmentManager, ProgressDialog::class.java)
        }

        override fun stopRefreshing() {
            refresh_layout.isRefreshing = false
        }

        override fun openFavorite() {
            val intent = Intent(this@LinkServiceFavoriteListActivity, FavoriteActivity::class.java)
            // Request code 1 below is the same one that onActivityResult matches.
            intent.putExtra(
                "mode",
                1
            )
            // Only CLOVA and ALEXA set a favorite_scene. Any other service type opens
            // FavoriteActivity without one.
            when (serviceType) {
                ServiceType.CLOVA -> intent.putExtra("favorite_scene",
                    FavoriteScene.CLOVA
                )
                ServiceType.ALEXA -> intent.putExtra("favorite_scene",
                    FavoriteScene.ALEXA
                )
                else -> {
                }
            }
            startActivityForResult(intent, 1)
        }

        // The favorite is handed back to the caller under
        // extra_result_meeting_spot (a Serializable MeetingPoint), then this screen closes.
        override fun returnFavorite(favorite: MeetingPoint) {
            val intent = Intent().apply {
                putExtra("extra_result_meeting_spot", favorite)
            }
            this@LinkServiceFavoriteListActivity.setResult(Activity.RESULT_OK, intent)
            finish()
        }

        override fun close() {
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_v4_link_service_favorite_list)

        setUp()
    }


    // 初期化
    private fun setUp() {

        setupListViews()

        setupActionBar()

        // The listener is attached before the view model is registered as a lifecycle observer and
        // before its LiveData is observed.
        viewModel.setListener(listener)
        lifecycle.addObserver(viewModel)

        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Whether the home press counts as handled is decided entirely by the view model's
                // return value.
                return viewModel.onHomeClick()
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * アクションバー
     */
    private fun setupActionBar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.label_favorites)
            setHomeAsUpIndicator(R.drawable.ico_clear)
        }
    }

    /**
     * リストの設定
     */
    private fun setupListViews() {
        val headerView = layoutInflater.inflate(R.layout.layout_link_service_favorite_list_header_item, null)
        // The header is not selectable, so it never produces item clicks.
        list.addHeaderView(headerView, null, false);

        // フッター
        val footerView = layoutInflater.inflate(R.layout.layout_link_service_favorite_list_footer_item, null)
        footerView.footer_item_view.setOnClickListener {
            viewModel.onFooterClick()
        }
        list.addFooterView(footerView, null, false);

        // アダプターをセット
        listAdapter = FavoriteListAdapter(this, selectedFavoriteId)
        // Both adapters are built once here. The isListEmpty observer later swaps which one the
        // list uses.
        emptyListAdapter = EmptyFavoriteListAdapter(this, serviceType)

        // タップ時の処理を設定
        list.setOnItemClickListener { _, _, position, _ ->
            viewModel.onItemClick(position, list.headerViewsCount)
        }
        // The spinner stays visible until the view model calls stopRefreshing on the listener.
        refresh_layout.setOnRefreshListener {
            viewModel.refresh()
        }
    }


    private fun observeViewModel() {
        viewModel.apply {
            favorites().observe(this@LinkServiceFavoriteListActivity, Observer {
               // A null list is ignored and the current items are kept; otherwise the adapter
               // contents are fully replaced.
               if(it != null) {
                   listAdapter.clear()
                   listAdapter.addAll(it)
               }
            })

            isListEmpty().observe(this@LinkServiceFavoriteListActivity, Observer {
                (it ?: true).also { isEmpty ->
                    list.isEnabled = !isEmpty
                    list.adapter = if (isEmpty) emptyListAdapter else listAdapter
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                // お気に入りから戻ってきた場合、再取得する
                when(resultCode) {
                    // A result of RESULT_OK does nothing here. Any other code, including a cancel,
                    // triggers a reload with true.
                    Activity.RESULT_OK -> {}
                    else -> {
                        viewModel.reload(true)
                        // TODO: お気に入りの地点が選択されて戻った場合は何か処理をする？
                    }
                }
            }
            else -> {
                // Request codes other than 1 are left to the superclass.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}

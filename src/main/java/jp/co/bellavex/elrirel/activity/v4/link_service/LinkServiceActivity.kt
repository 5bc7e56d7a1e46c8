/*
 * Shows every ServiceType value in a list framed by a header and a footer, and opens
 * LinkServiceConfigActivity for the row that is tapped. onCreate sets the layout, then initUi sets
 * up the action bar and then the list.
 */
package jp.co.bellavex.elrirel.activity.v4.link_service

import android.os.Bundle
import android.view.MenuItem
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.link_service_config.LinkServiceConfigActivity
import jp.co.bellavex.elrirel.model.link_service.ServiceType
import kotlinx.android.synthetic.main.activity_v4_link_service.*

/**
 * 連携サービス一覧画面
 */
class LinkServiceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_v4_link_service)

        initUi()
    }

    // The home (up) button closes the screen and reports the item as handled; any other item goes
    // to the superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * 画面を初期化する
     */
    private fun initUi() {
        setupActionBar()

        setupListView()
    }

    /**
     * アクションバーを初期化する
     */
    private fun setupActionBar() {
        supportActionBar?.apply {
            this.title = getString(R.string.label_link_service)
            this.setDisplayHomeAsUpEnabled(true)
            // The up arrow is replaced by a clear icon, so the home button reads as "close".
            this.setHomeAsUpIndicator(R.drawable.ico_clear)
        }
    }

    /**
     * リストを初期化する
     */
    private fun setupListView() {
        list_view.apply {
            // The header and footer are added with isSelectable false, so they ignore taps and
            // never reach the click listener. They are added before the adapter is set.
            this.addHeaderView(layoutInflater.inflate(R.layout.layout_v4_link_service_header, list_view, false), null, false)
            this.addFooterView(layoutInflater.inflate(R.layout.layout_v4_link_service_footer, list_view, false), null, false)
            this.adapter = ServiceTypeAdapter(this@LinkServiceActivity, ServiceType.values().toList())
            this.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                val index = position - list_view.headerViewsCount
                val serviceType = ServiceType.values()[index]

                val intent =
                    LinkServiceConfigActivity.createIntent(this@LinkServiceActivity,
                        serviceType
                    )
                startActivity(intent)
            }
        }
    }
}

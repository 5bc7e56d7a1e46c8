/*
 * Shows a list of notices fetched in the background and opens a tapped notice either through a
 * system view intent or the in-app web view, depending on its link type. The list reloads on every
 * resume and on pull-to-refresh. loadNotices empties the adapter and runs the fetch use case on
 * the IO scheduler. Back on the main thread it adds the results and stores the first notice's id.
 * Each subscription goes into one CompositeDisposable that onPause clears, so a fetch still
 * running when the screen is left never reaches the list. The inner adapter binds each notice's
 * icon, title and formatted begin time into recycled rows.
 */
package jp.co.bellavex.elrirel.activity.v4.notices

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.WebViewActivity
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.view.BaseItemAdapter
import jp.co.bellavex.elrirel.view.SortableListView

import kotlinx.android.synthetic.main.layout_sortable_list.*

import org.koin.android.ext.android.inject

import shared.common.core.lib.data.model.notice.Notice
import shared.common.core.lib.data.model.type.LinkType
import shared.common.core.lib.data.model.type.NoticeIcon
import shared.common.core.lib.data.store.notice.NoticeStore
import app.client.mobile.core.domain.date.formatMediumDateTime
import shared.common.core.lib.domain.notice.FetchNoticesUseCase

import timber.log.Timber

class NoticesActivity : AppCompatActivity() {
    private val fetchNoticesUseCase: FetchNoticesUseCase by inject()
    private val noticeStore: NoticeStore by inject()

    private val adapter by lazy { ListAdapter(this) }
    /**
     * Cleared rather than disposed in onPause, so the same container keeps accepting the
     * subscription that the next onResume adds.
     */
    private val disposables by lazy { CompositeDisposable() }

    private fun loadNotices() {
        // The swipe spinner is stopped at once because the progress overlay from showProgress
        // marks the load. Emptying the adapter first means a failed fetch leaves the list empty,
        // so the empty view appears.
        refresh_layout.isRefreshing = false
        adapter.clear()

        // Errors are only logged. doFinally hides the progress overlay on success, on error, and
        // when onPause disposes the subscription mid-fetch.
        fetchNoticesUseCase()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doFinally { hideProgress() }
            .subscribeBy(onError = Timber::w, onSuccess = {
                // Remember the first notice's id
                it.firstOrNull()?.also { n -> noticeStore.saveLatestNoticeId(n.id()) }
                adapter.addAll(it)
            }).addTo(disposables)
    }

    private fun setupViews() {
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.label_notifications)
            setHomeAsUpIndicator(R.drawable.ico_arrow_left)
        }

        // The layout must supply views with the framework ids list and empty, and the list must be
        // a SortableListView, or this cast throws.
        val listView = findViewById<View>(android.R.id.list) as SortableListView
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)
            // The adapter's getItem is nullable, so a tap on a position without a notice is
            // ignored.
            if (item != null) {
                openNotice(item)
            }
        }
        val empty = findViewById<View>(android.R.id.empty) as TextView
        empty.setText(R.string.label_empty_news)
        listView.emptyView = empty

        refresh_layout.setOnRefreshListener {
            loadNotices()
        }
    }

    private fun openNotice(notice: Notice) {
        when (notice.linkType()) {
            // Both link types hand the URL to the system, and the URL's scheme decides which app
            // answers. When none can, the exception is logged and the tap does nothing.
            LinkType.CUSTOM_URL_SCHEME, LinkType.EXTERNAL_BROWSER -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(notice.url())
                try {
                    startActivity(intent)
                } catch (e:ActivityNotFoundException) {
                    Timber.w(e,"Could not open this URL:${notice.url()}")
                }
            }

            LinkType.IN_APP_BROWSER -> {
                val intent = Intent(this, WebViewActivity::class.java)
                // WebViewActivity reads the address from this extra key, so both sides must use the
                // same string.
                intent.putExtra("extra_url", notice.url())
                startActivity(intent)
            }

            else -> {
                // do nothing
            }
        }
    }

    //================================================================================
    // Lifecycle
    //================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_sortable_list)
        // Must run after setContentView, because setupViews looks up views that exist only once
        // the layout is inflated.
        setupViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's back arrow simply finishes this screen instead of navigating to a
            // parent activity.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume also refreshes the list after the user returns from a notice
        // opened in another screen.
        loadNotices()
    }

    //================================================================================
    // Private Classes
    //================================================================================
    private inner class ListAdapter(context: Context): BaseItemAdapter<Notice>(context) {

        /**
         * Holds the row's child views once per inflated row and is stored in the row's tag, so
         * recycled rows skip the findViewById lookups.
         */
        private inner class ViewHolder(itemView: View) {
            val icon: ImageView = itemView.findViewById(R.id.item_icon)
            val title: TextView = itemView.findViewById(R.id.item_title)
            val detail: TextView = itemView.findViewById(R.id.item_detail)
        }

        @DrawableRes
        private fun iconFor(icon: NoticeIcon): Int {
            return when (icon) {
                NoticeIcon.COUPON -> R.drawable.ic_coupon_khaki
                NoticeIcon.WARNING -> R.drawable.ico_news_warning
                NoticeIcon.RAIN -> R.drawable.ico_news_rainy
                else -> R.drawable.ico_news_default
            }
        }

        /**
         * A row is inflated and given its holder only when no recycled view is passed in. If
         * getItem returns null, a recycled row keeps showing the notice it last displayed.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var newView = convertView
            if (newView == null) {
                val inflater = this.inflater
                newView = inflater.inflate(R.layout.layout_news_item, parent, false)
                newView!!.tag = ViewHolder(newView)
            }

            val viewHolder = newView!!.tag as ViewHolder
            getItem(position)?.also { notice ->
                viewHolder.icon.setImageResource(iconFor(notice.icon()))
                viewHolder.title.text = notice.title()
                viewHolder.detail.text = notice.beginDateTime().formatMediumDateTime()
            }

            return newView
        }
    }
}

/*
 * Reloads the favourites list from the server each time the screen resumes. Both plain fetches and
 * removals go through load, which replaces the whole list with the server's answer. Requests share
 * one CompositeDisposable that is cleared on pause. The add button is enabled only when the screen
 * was opened with a place, and passes that place on to FavoriteAddActivity.
 */
package jp.co.bellavex.elrirel.activity.favorite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.model.Address
import app.spot.model.MeetingPoint
import favoriteplace.FavoritePlaceApi
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showError
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.view.BaseItemAdapter
import org.koin.android.ext.android.inject

/**
 * The places the user saved on the server: each row removes its place, and the add button
 * registers the place the screen was opened with (the map's centre from the drawer, or an order's
 * address) through FavoriteAddActivity.
 */
class FavoriteActivity : AppCompatActivity() {
    private val api: FavoritePlaceApi by inject()
    /**
     * Lazy so the adapter is made with the activity as context once onCreate uses it.
     */
    private val adapter by lazy { ListAdapter(this) }
    /**
     * clear, not dispose, on pause keeps it usable, so requests added after the next resume still
     * run.
     */
    private val disposables = CompositeDisposable()
    /**
     * Read once; null when the screen was opened without an address.
     */
    private val place: Address? by lazy { intent.getSerializableExtra(EXTRA_FAVORITE) as Address? }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.label_favorites)
            setHomeAsUpIndicator(R.drawable.ico_clear)
        }
        val list = findViewById<ListView>(android.R.id.list)
        list.adapter = adapter
        list.emptyView = findViewById(android.R.id.empty)
        findViewById<Button>(R.id.add_favorite).apply {
            // Enabled only when an address came with the intent, which keeps the !! below from
            // failing.
            isEnabled = place != null
            setOnClickListener {
                startActivity(FavoriteAddActivity.createIntent(this@FavoriteActivity, place!!))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume also shows a place just added in FavoriteAddActivity.
        load(api.fetchFavoritePlaces())
    }

    override fun onPause() {
        super.onPause()
        // Cancels an unfinished fetch or removal when the screen leaves the foreground; its
        // doFinally hides the progress.
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the list the server answers; a failed request shows the server's error and leaves the list as it was.
     */
    private fun load(request: Single<List<MeetingPoint>>) {
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doFinally { hideProgress() }
            .subscribeBy(onError = { showError(it) }, onSuccess = {
                adapter.clear()
                adapter.addAll(it)
            }).addTo(disposables)
    }

    private fun remove(place: MeetingPoint) {
        // The fetch runs only after the removal succeeds; a failed removal goes to load's error
        // path and the list stays as it was.
        load(api.removeFavoritePlace(place.spotId).flatMap { api.fetchFavoritePlaces() })
    }

    private inner class ListAdapter(context: Context) : BaseItemAdapter<MeetingPoint>(context) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Rows are recycled, so every field and the listener are reset on each call; a reused
            // row removes its current place, not the old one.
            val view = convertView ?: inflater.inflate(R.layout.layout_favorite_item, parent, false)
            val place = getItem(position)!!
            view.findViewById<TextView>(R.id.item_title).text = place.name
            view.findViewById<TextView>(R.id.item_detail).text = place.displayAddress
            view.findViewById<View>(R.id.remove_favorite).setOnClickListener { this@FavoriteActivity.remove(place) }
            return view
        }
    }

    companion object {
        /**
         * Public because FavoriteAddActivity reads and writes the same key.
         */
        const val EXTRA_FAVORITE = "favorite"

        /**
         * The list whose add button registers this address; a null address leaves adding off.
         */
        fun createIntent(context: Context, address: Address?): Intent =
            Intent(context, FavoriteActivity::class.java).putExtra(EXTRA_FAVORITE, address)
    }
}

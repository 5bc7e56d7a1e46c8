/*
 * Fills the detail view from the Address in the intent and builds a MeetingPoint from that address
 * and the view on save. It sends the place and, on success, returns RESULT_OK and closes. A
 * failure keeps the screen open with an error dialog. One request is kept at a time in request,
 * which onDestroy disposes.
 */
package jp.co.bellavex.elrirel.activity.favorite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.model.Address
import app.spot.model.MeetingPoint
import favoriteplace.FavoritePlaceApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showError
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.view.favorite.FavoriteDetailActionView
import org.koin.android.ext.android.inject

/**
 * Registers the address of the intent ("favorite") as a favourite under the name, building and
 * meeting spot the user enters; the server keeps it and the screen closes.
 */
class FavoriteAddActivity : AppCompatActivity() {
    private val api: FavoritePlaceApi by inject()
    /**
     * Non-null cast: a missing extra throws on first use, which is in onCreate.
     */
    private val address by lazy { intent.getSerializableExtra(FavoriteActivity.EXTRA_FAVORITE) as Address }
    /**
     * Set in onCreate, before any tap can call save.
     */
    private lateinit var detailView: FavoriteDetailActionView
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_add)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.title_favorite_add)
            setHomeAsUpIndicator(R.drawable.ico_clear)
        }
        detailView = findViewById(R.id.favorite_detail)
        // Without a display address the title falls back to the coordinates with five decimals; a
        // latitude of 35.6812345 shows as 35.68123.
        detailView.setTitleText(address.displayAddress ?: "%.5f, %.5f".format(address.latitude, address.longitude))
        detailView.setDisplayName(address.name)
        detailView.setBuildingName(address.building)
        findViewById<View>(R.id.save_favorite).setOnClickListener { save() }
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun save() {
        // Built when save is tapped, from the address and the detail view.
        val place = MeetingPoint.Builder(address).withDetails(detailView).build()
        // A repeated tap cancels the earlier request, so only one add is in flight.
        request?.dispose()
        request = api.addFavoritePlace(place)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doFinally { hideProgress() }
            .subscribeBy(onError = { showError(it) }, onSuccess = {
                setResult(Activity.RESULT_OK)
                finish()
            })
    }

    companion object {
        /**
         * The address is required here; FavoriteActivity calls this only once its own address is
         * non-null.
         */
        fun createIntent(context: Context, address: Address): Intent =
            Intent(context, FavoriteAddActivity::class.java).putExtra(FavoriteActivity.EXTRA_FAVORITE, address)
    }
}

/*
 * Fetches the service's setting once in onCreate and shows its place name, or a fallback label
 * when there is none. Choosing a place in the favourites list sends an update, whose answer is
 * shown the same way through load. spotId tracks the last answered place and is handed to the list
 * when it opens. Requests share one CompositeDisposable cleared in onDestroy.
 */
package jp.co.bellavex.elrirel.activity.link_service_config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.spot.model.MeetingPoint
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.link_service.favorite.LinkServiceFavoriteListActivity
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showError
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.model.link_service.ServiceType
import org.koin.android.ext.android.inject

/**
 * A linked service's setting: the saved place the service orders its taxi to, kept on the server.
 * The place row opens the link-service favourites list, whose chosen place is saved.
 */
class LinkServiceConfigActivity : AppCompatActivity() {
    private val api: LinkServiceConfigApi by inject()
    /**
     * Non-null cast: a missing extra throws in onCreate, where the title first reads it.
     */
    private val serviceType by lazy { intent.getSerializableExtra(EXTRA_SERVICE_TYPE) as ServiceType }
    private val disposables = CompositeDisposable()
    /**
     * Null until the first answer arrives and whenever the setting has no place; the list is
     * opened with whatever value it holds at the time of the tap.
     */
    private var spotId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_link_service_config)
        supportActionBar?.apply {
            title = getString(serviceType.label)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ico_clear)
        }
        findViewById<TextView>(R.id.meeting_spot).setOnClickListener {
            startActivityForResult(LinkServiceFavoriteListActivity.createIntent(this, spotId)
                .putExtra("extra_call_service_type", serviceType), REQUEST_MEETING_SPOT)
        }
        // The setting is fetched by the service type's name, and the update below uses the same
        // name.
        load(api.fetchConfig(serviceType.name))
    }

    override fun onDestroy() {
        // Clearing stops an unfinished fetch or update from touching the views after the screen is
        // gone.
        disposables.clear()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Read before the checks; with no data, or no place in it, place is null and nothing is
        // sent.
        val place = data?.getSerializableExtra("extra_result_meeting_spot") as MeetingPoint?
        if (requestCode == REQUEST_MEETING_SPOT && resultCode == Activity.RESULT_OK && place != null) {
            // The update's answer goes through load, so the row and spotId show what the server
            // stored, not the local choice.
            load(api.updateConfig(serviceType.name, LinkServiceConfig(place.spotId)))
        }
    }

    /** Shows the place the server answers; a failed request shows the server's error and keeps the row as it was. */
    private fun load(request: Single<LinkServiceConfig>) {
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doFinally { hideProgress() }
            .subscribeBy(onError = { showError(it) }, onSuccess = { config ->
                spotId = config.meetingPoint?.spotId
                findViewById<TextView>(R.id.meeting_spot).text =
                    config.meetingPoint?.name ?: getString(R.string.label_link_service_no_meeting_spot)
            }).addTo(disposables)
    }

    companion object {
        private const val EXTRA_SERVICE_TYPE = "extra_service_type"
        /**
         * Tells the favourites list's result apart from any other in onActivityResult.
         */
        private const val REQUEST_MEETING_SPOT = 1

        fun createIntent(context: Context, serviceType: ServiceType): Intent =
            Intent(context, LinkServiceConfigActivity::class.java).putExtra(EXTRA_SERVICE_TYPE, serviceType)
    }
}

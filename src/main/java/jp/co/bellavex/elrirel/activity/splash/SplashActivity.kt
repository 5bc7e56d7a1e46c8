/*
 * Runs the startup check through SplashViewModel. When its navigation fires, SplashStartup
 * resolves an ActivityStarter off the main thread, and the splash starts that screen and finishes.
 * Any failure replaces the progress with a message. The view model's error and state values show
 * the general error. Its network error, and an IOException from SplashStartup, show the network
 * message.
 */
package jp.co.bellavex.elrirel.activity.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.io.IOException

/**
 * The launcher and the target of rideapp:// links: runs the startup check, then SplashStartup
 * picks the next screen from the intent, the stored tokens and the service terms state, and the
 * splash starts it and closes.
 */
class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by viewModel()
    private val splashStartup: SplashStartup by inject()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        viewModel.navigationLiveData.observe(this) { resolveStartup() }
        viewModel.errorLiveData.observe(this) { showMessage(R.string.splash_error) }
        viewModel.networkErrorLiveData.observe(this) { showMessage(R.string.splash_network_error) }
        viewModel.stateLiveData.observe(this) { showMessage(R.string.splash_error) }
        // The check starts only on first creation. After recreation the view model is kept, and
        // its LiveData hands the latest value to the new observers.
        if (savedInstanceState == null) {
            viewModel.confirmStartup()
        }
    }

    override fun onDestroy() {
        // Drops a pending resolution, so no screen is started after the splash is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    private fun resolveStartup() {
        splashStartup.resolveStartup(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ starter ->
                starter.start()
                // Finishing after start keeps the splash off the back stack under the next screen.
                finish()
            }, { e ->
                Timber.e(e)
                showMessage(if (e is IOException) R.string.splash_network_error else R.string.splash_error)
            })
            .addTo(disposables)
    }

    /**
     * The message stays; nothing here retries.
     */
    private fun showMessage(@StringRes message: Int) {
        findViewById<TextView>(R.id.splash_message).apply {
            setText(message)
            visibility = View.VISIBLE
        }
        findViewById<View>(R.id.splash_progress).visibility = View.GONE
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, SplashActivity::class.java)
    }
}

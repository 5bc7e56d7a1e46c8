/*
 * Shows a maintenance screen for the `SystemMaintenanceState.UnderMaintenance` value passed in the
 * launching intent, and blocks the back button while it is shown. In `onCreate` the state is read
 * from the extra and handed to the view model, the view model is bound into the layout, and then
 * the web view is configured. The binding must be set up before the web view, because the web view
 * comes from the binding. Later resumes ask the view model to refresh, and each emission of
 * `splashNavigation` starts `SplashActivity`.
 */
package jp.co.bellavex.elrirel.activity.system_maintenance

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import jp.co.shared.core.domain.system_status.SystemMaintenanceState
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.splash.SplashActivity
import jp.co.bellavex.elrirel.databinding.ActivitySystemMaintenanceWebBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Displays the system maintenance information in a web view.
 */
class SystemMaintenanceWebActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_DATA = "extra_data"

        /**
         * Sets `FLAG_ACTIVITY_NEW_TASK` so the intent can also be started from a non-Activity
         * context. The state goes in as a Serializable extra, which `extraData` reads back under
         * the same key.
         */
        fun createIntent(context: Context, data: SystemMaintenanceState.UnderMaintenance): Intent {
            return Intent(context, SystemMaintenanceWebActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(EXTRA_DATA, data)
                }
        }
    }

    private val viewModel: SystemMaintenanceWebViewModel by viewModel()
    /**
     * Read on first access from `setupBinding`. If the extra is missing or has another type, the
     * non-null cast throws.
     */
    private val extraData: SystemMaintenanceState.UnderMaintenance by lazy {
        intent.getSerializableExtra(EXTRA_DATA) as SystemMaintenanceState.UnderMaintenance
    }

    private lateinit var binding: ActivitySystemMaintenanceWebBinding

    /**
     * Skips [SystemMaintenanceWebViewModel.refresh] on the first resume.
     */
    private var firstResumeDone: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding()

        val webView = binding.webView
        configureWebView(webView)

        observeSplashNavigation()
    }

    override fun onResume() {
        super.onResume()

        // The first resume comes right after `onCreate` has set the state from the extra, so only
        // later resumes, such as returning from the background, call `refresh`.
        if (firstResumeDone) {
            viewModel.refresh()
        } else {
            firstResumeDone = true
        }
    }

    override fun onBackPressed() {
        /* disable back operation */
    }

    private fun setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_system_maintenance_web)
        // Lets the layout observe LiveData from the bound model and update with this activity's
        // lifecycle.
        binding.lifecycleOwner = this

        viewModel.run {
            // The state is set before the model is bound, so the first bind already sees it.
            setState(extraData)
            binding.setModel(this)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(webView: WebView) {
        webView.settings.apply {
            useWideViewPort = true
            javaScriptEnabled = true
        }
    }

    /**
     * Starts [SplashActivity] when the view model requests it.
     */
    private fun observeSplashNavigation() {
        // The emitted value is ignored. Each emission starts the splash screen, and this activity
        // is not finished here.
        viewModel.splashNavigation.observe(this, Observer {
            startActivity(SplashActivity.createIntent(this))
        })
    }
}

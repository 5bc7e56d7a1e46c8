/*
 * Shows the service terms list, handles the user's response, and records the terms version once a
 * response arrives. The terms view model loads the content and emits progress, error and
 * navigation events. A separate ErrorHandledViewModel supplies retry events that trigger a reload.
 * The version comes from the launch intent, and at the end of onCreate it is handed to an injected
 * holder together with the activity and the view model. After a response, the version is stored
 * and the user goes either to the main screen or to sign-in.
 */
package jp.co.bellavex.elrirel.activity.service_terms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.SignInActivity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.data.terms.ServiceTermsStatus
import jp.co.bellavex.elrirel.databinding.ActivityServiceTermsBinding
import jp.co.bellavex.elrirel.ext.hideProgress
import jp.co.bellavex.elrirel.ext.showErrorView
import jp.co.bellavex.elrirel.ext.showGeneralErrorDialog
import jp.co.bellavex.elrirel.ext.showProgress
import jp.co.bellavex.elrirel.view.ListDividerDecoration
import jp.co.bellavex.elrirel.viewmodel.ErrorHandledViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ServiceTermsActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_KEY_SERVICE_TERMS_VERSION = "extra_key_service_terms_version"

        /**
         * The version is carried as an Int extra, which the version field reads back.
         */
        fun createIntent(context: Context, version: Int): Intent {
            return Intent(context, ServiceTermsActivity::class.java).apply {
                putExtra(EXTRA_KEY_SERVICE_TERMS_VERSION, version)
            }
        }
    }

    /**
     * Obtained through a ViewModelProvider scoped to this activity; only its retryEvent is used
     * here.
     */
    private val termsAcceptanceViewModel: ErrorHandledViewModel by lazy { ViewModelProvider(this).get(ErrorHandledViewModel::class.java) }
    /**
     * Falls back to -1 when the intent has no version extra, and that value is then saved and
     * passed to the holder unchanged.
     */
    private val version: Int by lazy { intent.getIntExtra(EXTRA_KEY_SERVICE_TERMS_VERSION, -1) }
    private val termsViewModel: ServiceTermsViewModel by viewModel()
    private val termsRepositoryHolder: ServiceTermsViewModelHolder by inject()

    /**
     * Dividers use the divider colour and height resources plus an 8dp dimension; drawLastDivider
     * = false leaves no line under the final row.
     */
    private fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        return ListDividerDecoration(
            ContextCompat.getColor(context, R.color.divider),
            context.resources.getDimensionPixelSize(R.dimen.dimen_8dp),
            dividerHeight = context.resources.getDimensionPixelSize(R.dimen.divider_height),
            drawLastDivider = false
        )
    }

    /**
     * Sets up the toolbar and the bound layout first, then starts the initial load and connects
     * retries to reloading.
     */
    private fun setupUi() {
        setupToolbar()
        setupBinding()
        observeLoad()
    }

    private fun setupToolbar() {
        supportActionBar?.apply {
            title = getString(R.string.label_service_terms_screen_title)
            // No up arrow is shown in the action bar for this screen.
            setDisplayHomeAsUpEnabled(false)
        }
    }

    private fun setupBinding() {
        DataBindingUtil.setContentView<ActivityServiceTermsBinding>(
            this,
            R.layout.activity_service_terms
        ).apply {
            lifecycleOwner = this@ServiceTermsActivity
            viewModel = this@ServiceTermsActivity.termsViewModel

            servicePolicyList.apply {
                // The adapter receives the same view model instance that is bound to the layout,
                // so the list rows and the screen share one state.
                adapter = ServiceTermsAdapter(this@ServiceTermsActivity.termsViewModel)
                addItemDecoration(createItemDecoration(context))
            }
        }
    }

    private fun observeLoad() {
        termsViewModel.load()
        // Every retry event reruns the same load, so a failed load can be repeated any number of
        // times.
        termsAcceptanceViewModel.retryEvent.observe(this, Observer {
            termsViewModel.load()
        })
    }

    private fun observeTerms() {
        termsViewModel.run {
            navigationEvent.observe(this@ServiceTermsActivity, Observer { startActivity(it.intent) })

            // The version is saved for either value of accepted, before navigating. For example,
            // accepted = false with version 3 still stores 3 and then opens sign-in.
            termsAccepted.observe(this@ServiceTermsActivity, Observer { accepted ->
                ServiceTermsStatus.fromContext(this@ServiceTermsActivity).saveAgreedVersion(version)
                navigateAfterAccept(accepted)
            })

            showProgressEvent.observe(this@ServiceTermsActivity, Observer { showProgress() })
            hideProgressEvent.observe(this@ServiceTermsActivity, Observer { hideProgress() })
            // The error view is placed inside the view whose id is container.
            showErrorViewEvent.observe(this@ServiceTermsActivity, Observer {
                showErrorView(R.id.container)
            })

            showErrorDialogEvent.observe(this@ServiceTermsActivity, Observer {
                showGeneralErrorDialog()
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUi()
        observeTerms()
        // Called last, after all observers on termsViewModel have been registered.
        termsRepositoryHolder.attach(this, termsViewModel, version)
    }

    private fun navigateAfterAccept(accepted: Boolean) {
        if (accepted) {
            MainActivity.start(this)
        } else {
            startActivity(SignInActivity.createIntent(this))
        }
    }
}

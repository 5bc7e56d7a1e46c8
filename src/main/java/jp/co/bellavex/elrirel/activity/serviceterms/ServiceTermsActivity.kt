/*
 * Shows the latest service policies for the driver to agree to and moves on once an answer comes.
 * The view model fetches the policies and emits events for links, loading, failure and the
 * agreement; the activity turns each into a dialog, a fragment or a new screen. A separate
 * observer from Koin records analytics on the same agreement events, and a trigger view model
 * scoped to this activity asks for a refetch whenever it emits. The terms version travels in the
 * intent extra and is stored once the driver answers.
 */
package jp.co.bellavex.elrirel.activity.serviceterms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.SignInActivity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.databinding.ActivityServiceTermsBinding
import jp.co.bellavex.elrirel.ui.ListDividerDecoration
import jp.co.bellavex.elrirel.extensions.removeLoadingFailedFragment
import jp.co.bellavex.elrirel.extensions.showErrorDialog
import jp.co.bellavex.elrirel.extensions.showLoadingFailedFragment
import jp.co.bellavex.elrirel.extensions.showMessageDialog
import jp.co.bellavex.elrirel.helper.links.WebLinks
import jp.co.bellavex.elrirel.model.terms.ServiceTermsStatus
import jp.co.bellavex.elrirel.viewmodel.TriggerViewModel
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ServiceTermsActivity : AppCompatActivity() {

    private val bridge: ServiceTermsAgreementObserver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ServiceTermsAgreementObserver>()
    }
    /**
     * Falls back to -1 when the intent carries no version, and that value is then stored and
     * tracked as is.
     */
    private val serviceTermsVersion: Int by lazy {
        intent.getIntExtra(EXTRA_KEY_SERVICE_TERMS_VERSION, -1)
    }
    private val viewModel: ServiceTermsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<ServiceTermsViewModel>()
    }
    /**
     * Scoped to this activity, so only code that uses this activity as the store owner reaches the
     * same trigger.
     */
    private val sharedViewModel: TriggerViewModel by lazy {
        ViewModelProvider(this).get(TriggerViewModel::class.java)
    }
    private lateinit var binding: ActivityServiceTermsBinding

    private fun getVersion(): Int {
        return serviceTermsVersion
    }

    private fun getTermsViewModel(): TriggerViewModel {
        return sharedViewModel
    }

    private fun getAgreementObserver(): ServiceTermsAgreementObserver {
        return bridge
    }

    /**
     * setupBinding must run before anything touches binding, since it creates the lateinit field
     * and sets the content view.
     */
    private fun setupScreen() {
        setupToolbar()
        setupBinding()
        observeScreenState()
    }

    private fun setupToolbar() {
        supportActionBar?.apply {
            setTitle(getString(R.string.label_service_terms_screen_title))
            setDisplayHomeAsUpEnabled(false)
        }
    }

    private fun setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_service_terms)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        binding.policyList.adapter =
            ServiceTermsAdapter(
                viewModel
            )
        val context = binding.policyList.context
        binding.policyList.addItemDecoration(createDivider(context))
    }

    /**
     * Fetches once at start; if the trigger already holds a value, observing it delivers that
     * value at once and the list is fetched a second time.
     */
    private fun observeScreenState() {
        viewModel.fetchLatestServicePolicies()
        with(getTermsViewModel()) {
            trigger.observe(this@ServiceTermsActivity, ::onScreenStateChanged)
        }
    }

    private fun onScreenStateChanged(event: Unit?) {
        viewModel.fetchLatestServicePolicies()
    }

    private fun observeViewModel() {
        with(viewModel) {
            openedUrl.observe(this@ServiceTermsActivity, ::onNavigateRequested)
            agreed.observe(this@ServiceTermsActivity, ::onAgreementChanged)
            loadingStarted.observe(this@ServiceTermsActivity, ::onShowProgress)
            loadingFinished.observe(this@ServiceTermsActivity, ::onShowDialog)
            loadFailed.observe(this@ServiceTermsActivity, ::onShowFragment)
            policiesFetched.observe(this@ServiceTermsActivity, ::onRefreshRequested)
        }
    }

    private fun onNavigateRequested(destination: WebLinks.WebLink) {
        startActivity(destination.getWebViewIntent())
    }

    /**
     * The version is written to the stored terms status before navigating, whatever the answer.
     */
    private fun onAgreementChanged(agreed: Boolean) {
        ServiceTermsStatus.create(this).
            setVersion(getVersion())
        handleAgreement(agreed)
    }

    private fun onShowDialog(event: Unit) {
        showErrorDialog()
    }

    private fun onShowProgress(event: Unit) {
        showMessageDialog()
    }

    private fun onShowFragment(event: Unit) {
        showLoadingFailedFragment(R.id.container)
    }

    private fun onRefreshRequested(event: Unit) {
        removeLoadingFailedFragment()
    }

    private fun handleAgreement(agreed: Boolean) {
        if (agreed) {
            MainActivity.start(this)
        } else {
            startActivity(
                SignInActivity.createIntentWithEmail(this)
            )
        }
    }

    /**
     * Colour and sizes come from resources, and getDimensionPixelSize turns the dimensions into
     * whole pixels for the current density.
     */
    private fun createDivider(context: Context): RecyclerView.ItemDecoration =
        ListDividerDecoration(
            ContextCompat.getColor(context, R.color.divider),
            context.resources.getDimensionPixelSize(
                R.dimen.dimen_8dp
            ),
            dividerHeight = context.resources.getDimensionPixelSize(R.dimen.divider_height),
            drawLast = false
        )

    /**
     * observeViewModel runs after setupScreen, and the agreement observer is attached last, so
     * both the activity and that observer react to each agreed emission.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupScreen()
        observeViewModel()
        getAgreementObserver().observe(this, viewModel, getVersion())
    }

    companion object {
        private val EXTRA_KEY_SERVICE_TERMS_VERSION = "extra_key_service_terms_version"

        /**
         * The version passed here is read back by serviceTermsVersion; without it the -1 fallback
         * applies.
         */
        fun createIntent(context: Context, version: Int): Intent {
            return Intent(context, ServiceTermsActivity::class.java).apply {
                putExtra(EXTRA_KEY_SERVICE_TERMS_VERSION, version)
            }
        }
    }
}

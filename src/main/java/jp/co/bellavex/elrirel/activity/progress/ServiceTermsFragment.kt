/*
 * Runs the service-terms step of the progress flow. The fragment inflates a data-bound layout tied
 * to its own ServiceTermsViewModel and gives that model the version from its arguments plus a
 * WebLinks factory. It then observes the model's outputs: a link opens a web-view activity, and an
 * agreement finishes the host activity and starts sign-in. It also copies each progress value from
 * the activity-scoped ProgressViewModel into selectedVersion, so the agreement can be tracked with
 * the current page.
 */
package jp.co.bellavex.elrirel.activity.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.SignInActivity
import jp.co.bellavex.elrirel.databinding.FragmentServiceTermsBinding
import jp.co.bellavex.elrirel.helper.links.WebLinks
import jp.co.bellavex.elrirel.helper.links.WebLinks.WebLink
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ServiceTermsFragment : Fragment() {

    companion object Factory {

        private const val KEY_VERSION = "key_version"

        /**
         * The version goes into the arguments bundle, so the system can rebuild the fragment with
         * the same value.
         */
        fun newInstance(version: Int): Fragment =
            ServiceTermsFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_VERSION, version)
                }
            }
    }

    /**
     * This is read lazily because arguments are attached only after construction. requireArguments
     * throws if no bundle was set, and getInt gives 0 if the key is absent.
     */
    private val version: Int by lazy {
        requireArguments().getInt(KEY_VERSION)
    }

    private val viewModel: ServiceTermsViewModel by viewModel()

    /**
     * sharedViewModel scopes ProgressViewModel to the host activity, so other fragments in that
     * activity, such as WalkThroughFragment, see the same instance.
     */
    private val sharedViewModel: ProgressViewModel by sharedViewModel()

    private fun openWebLink(webLink: WebLink) {
        startActivity(webLink.getWebViewIntent())
    }

    private fun navigateToHome() {
        // Finishing the activity first removes the progress screen from the back stack, and
        // sign-in is then started from the still-attached context.
        requireActivity().finish()
        startActivity(SignInActivity.createIntent(requireContext()))
    }

    private fun postSelectedVersion(version: Int?) {
        viewModel.selectedVersion.value = version
    }

    /**
     * The observers are bound to viewLifecycleOwner, so they are dropped when the view is
     * destroyed and registered again on each onViewCreated.
     */
    private fun observeViewModel() = viewModel.run {
        webLinks.observe(viewLifecycleOwner) { link ->
            openWebLink(link)
        }
        policyAgreed.observe(viewLifecycleOwner) {
            navigateToHome()
        }
        sharedViewModel.progress.observe(viewLifecycleOwner) { selectedVersion ->
            postSelectedVersion(selectedVersion)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        DataBindingUtil
            .inflate<FragmentServiceTermsBinding>(
                inflater,
                R.layout.fragment_service_terms,
                container,
                false
            )
            .apply {
                // A lifecycle owner lets the binding follow LiveData values used in the layout.
                lifecycleOwner = viewLifecycleOwner
                setViewModel(this@ServiceTermsFragment.viewModel)
            }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This call must come before any layout action reaches showServiceTerms or
        // showPrivacyPolicy, because those read the lateinit link factory.
        viewModel.initialize(
            version = version,
            webLinkIntentFactory = WebLinks(requireContext())
        )
        observeViewModel()
    }
}

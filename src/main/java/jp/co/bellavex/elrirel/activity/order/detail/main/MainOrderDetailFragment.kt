/*
 * Main panel of the order detail screen. When its view is created it sends the user to the company
 * fetch step unless the shared router state says otherwise. While started, it hides the shared
 * overlay on the fetch and no-company destinations of the activity's bottom nav host and shows it
 * on every other one.
 */
package jp.co.bellavex.elrirel.activity.order.detail.main

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import h.a.a.a.a.text.Visibility

import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.overlay.OverlayViewModel
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel

import timber.log.Timber

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

// メイン画面
class MainOrderDetailFragment :
    Fragment(R.layout.fragment_order_detail_main) {

    /**
     * Shared view models are scoped to the activity, so other fragments see the same router and
     * overlay state.
     */
    private val orderParameterViewModel: OrderParameterViewModel by sharedViewModel()

    private val overlayViewModel: OverlayViewModel by sharedViewModel()

    // 会社取得中と対応会社なしダイアログの表示中はOverlayを表示しない
    private val destinationListener = NavController.OnDestinationChangedListener { _,
                                                                                   destination,
                                                                                   _ ->
        Timber.d(destination.toString())

        when (destination.id) {
            R.id.fetch_company,
            R.id.supported_company_not_found_dialog_fragment,
            -> {
                overlayViewModel.setVisibility(Visibility.GONE)
            }

            else -> overlayViewModel.setVisibility(Visibility.VISIBLE)
        }
    }

    private fun loadOrderParameters() {
        // Unknown and YouNeedToFetchCompanies leave the screen as it is; any other router value,
        // null included, navigates to the fetch step.
        orderParameterViewModel.router.value.let {
            when (it) {
                is OrderParameterViewModel.Router.Unknown -> Unit
                is OrderParameterViewModel.Router.Known.OrderParameterNextAction.YouNeedToFetchCompanies -> Unit
                else -> findNavController().navigate(R.id.action_to_fetch_company)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Adding the listener also reports the current destination at once, so the overlay is set
        // on each start.
        requireActivity().findNavController(R.id.nav_host_fragment_order_detail_bottom)
            .addOnDestinationChangedListener(destinationListener)
    }

    override fun onStop() {
        requireActivity().findNavController(R.id.nav_host_fragment_order_detail_bottom)
            .removeOnDestinationChangedListener(destinationListener)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadOrderParameters()
    }
}

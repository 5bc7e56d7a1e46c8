package jp.co.bellavex.elrirel.activity.order.detail.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import jp.co.bellavex.elrirel.R

class DetailViewBinder(private val fragment: Fragment) {
	/**
	 * Follows the view model's router on the order parameters: when no company near the pickup
	 * takes the order, the not-found dialog shows over them (once; a restored dialog stays).
	 */
	fun observeViewModel(
		lifecycleOwner: LifecycleOwner,
		viewModel: OrderParameterViewModel
	) {
		viewModel.router.observe(lifecycleOwner) { router ->
			val navController = fragment.findNavController()
			if (router is OrderParameterViewModel.Router.Known.OrderParameterNextAction.NoCompany &&
				navController.currentDestination?.id == R.id.order_parameter) {
				navController.navigate(R.id.supported_company_not_found_dialog_fragment, bundleOf("pattern" to router.pattern))
			}
		}
	}
}

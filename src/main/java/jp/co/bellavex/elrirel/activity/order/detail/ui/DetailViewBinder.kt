package jp.co.bellavex.elrirel.activity.order.detail.ui

import androidx.lifecycle.LifecycleOwner

class DetailViewBinder {
	/**
	 * Reads the view model's router and does not use the lifecycle owner.
	 */
	fun observeViewModel(
		lifecycleOwner: LifecycleOwner,
		viewModel: OrderParameterViewModel
	) {
		viewModel.router
		throw NullPointerException()
	}
}

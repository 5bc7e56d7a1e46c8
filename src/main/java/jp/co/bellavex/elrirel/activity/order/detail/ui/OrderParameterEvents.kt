package jp.co.bellavex.elrirel.activity.order.detail.ui

/**
 * The events side of [OrderParameterViewModel], kept with the view model it belongs to.
 */
class OrderParameterEvents(private val viewModel: OrderParameterViewModel)

package jp.co.bellavex.elrirel.activity.order.detail.ui

/**
 * The states side of [OrderParameterViewModel], kept with the view model it belongs to.
 */
class OrderParameterStates(private val viewModel: OrderParameterViewModel)

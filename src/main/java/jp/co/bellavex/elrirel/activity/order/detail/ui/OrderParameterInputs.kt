package jp.co.bellavex.elrirel.activity.order.detail.ui

/**
 * The inputs side of [OrderParameterViewModel], kept with the view model it belongs to.
 */
class OrderParameterInputs(private val viewModel: OrderParameterViewModel)

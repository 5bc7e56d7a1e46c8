package jp.co.bellavex.elrirel.activity.order.detail.ui

/**
 * The outputs side of [OrderParameterViewModel], kept with the view model it belongs to.
 */
class OrderParameterOutputs(private val viewModel: OrderParameterViewModel)

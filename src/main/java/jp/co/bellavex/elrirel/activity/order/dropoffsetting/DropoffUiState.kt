package jp.co.bellavex.elrirel.activity.order.dropoffsetting

/**
 * Holds no state yet; getUiState only hands back this instance.
 */
class DropoffUiState {

}

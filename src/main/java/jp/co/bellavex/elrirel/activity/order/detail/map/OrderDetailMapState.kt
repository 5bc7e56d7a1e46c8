/*
 * An empty type, held only as the view model's nullable map state.
 */
package jp.co.bellavex.elrirel.activity.order.detail.map

class OrderDetailMapState

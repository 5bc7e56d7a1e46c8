/*
 * Inputs for MenuView.bind: gold status, netpay registration and optional badge counts.
 */
package jp.co.bellavex.elrirel.activity.v4.main.menu

import jp.co.app.brooklyn.domain.state.ContentState

class MenuParameter(val goldUser: Boolean, val netpayRegistered: Boolean, val counts: ContentState?)

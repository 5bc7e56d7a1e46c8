package jp.co.bellavex.elrirel.activity.v4.main.menu

import h.a.a.a.a.d.a

/**
 * A null counts value means no badges are shown.
 */
class MenuParameter(val goldUser: Boolean, val netpayRegistered: Boolean, val counts: a?)

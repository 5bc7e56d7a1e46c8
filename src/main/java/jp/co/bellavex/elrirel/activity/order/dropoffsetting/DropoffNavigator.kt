/*
 * Ways the drop-off screen leaves: with a place or none, a shortcut result, or search.
 */
package jp.co.bellavex.elrirel.activity.order.dropoffsetting

import app.location.Address

interface DropoffNavigator {
    fun finishWithLocation(address: Address?)
    fun navigateToShortcutResult(address: Address)
    fun openSearch()
}

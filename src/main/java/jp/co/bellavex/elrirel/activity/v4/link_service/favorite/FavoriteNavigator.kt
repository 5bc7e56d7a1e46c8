/*
 * Declares progress and content display calls that a favourites screen implements.
 */
package jp.co.bellavex.elrirel.activity.v4.link_service.favorite

interface FavoriteNavigator {

    fun showProgress()

    fun hideProgress()

    fun hideContent()
}

/*
 * Maps FavoriteNavigator's three progress calls onto the screen's own. Progress shows and hides
 * the loading dialog, and hideContent only stops the refresh indicator, so implementers write just
 * the six screen callbacks.
 */
package jp.co.bellavex.elrirel.activity.v4.link_service.favorite

import app.spot.model.MeetingPoint

/**
 * What the favourites list model asks of its screen: the loading dialog, the pull-to-refresh
 * indicator (which the loading dialog replaces), the favourites screen, handing a place back and closing.
 */
interface LinkServiceFavoriteListener : FavoriteNavigator {
    fun showLoading()
    fun hideLoading()
    fun stopRefreshing()
    fun openFavorite()
    fun returnFavorite(favorite: MeetingPoint)
    fun close()

    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun hideContent() = stopRefreshing()
}

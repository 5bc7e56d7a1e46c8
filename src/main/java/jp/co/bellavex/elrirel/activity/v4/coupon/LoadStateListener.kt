/*
 * Callbacks for loading start, loading end and error display.
 */
package jp.co.bellavex.elrirel.activity.v4.coupon

interface LoadStateListener {

    fun showLoading()
    fun hideLoading()

    fun showError(throwable: Throwable)
}

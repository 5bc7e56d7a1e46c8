/*
 * Runs a WebView authorization: after the screen is created it asks a use case for a fresh order
 * ID off the main thread, builds an auth URL from that ID and the session's user name, and loads
 * it. URLs handed to handleUrl then end the screen. The exit and return pages return RESULT_OK
 * with the stored order ID. The error-exit page returns RESULT_FIRST_USER. orderId is the state
 * shared between loading and finishing.
 */
package jp.co.bellavex.elrirel.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView

import app.account.GuestPreferences as UserSession
import core.app.shared.base.domain.payment.usecase.IssueNewOrderIdUseCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import jp.co.bellavex.elrirel.R

import org.koin.android.ext.android.getKoin

/**
 * Yahoo!ウォレットの Web 認証画面
 */
class YahooWalletWebAuthActivity : WebActivity() {
    companion object

    /**
     * Set in loadAuthPage and read in finishWithOrderId, so it stays null until an order ID has
     * been issued.
     */
    private var orderId: String? = null
    private val issueNewOrderIdUseCase =
        getKoin().get<IssueNewOrderIdUseCase>()
    /**
     * Holds the order ID subscription so that onStop can clear it.
     */
    private val disposables = CompositeDisposable()
    private val userSession =
        getKoin().get<UserSession>()

    /**
     * 注文IDの発行手続きを始める
     */
    private fun requestOrderId() {
        // The ID is produced on the io scheduler and delivered on the main thread, because success
        // touches the WebView and failure shows a dialog.
        issueNewOrderIdUseCase
            .assemble()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { orderId: String ->
                    loadAuthPage(orderId)
                },
                onError = {
                    showErrorDialog(getString(R.string.message_load_yahoowallet_auth_failed))
                }
            )
            .addTo(disposables)
    }

    /**
     * 認証処理の完了処理
     */
    private fun finishWithOrderId() {
        // The caller reads the issued ID under the key extra_order_id.
        setResult(RESULT_OK, Intent().apply {
            putExtra("extra_order_id", orderId)
        })
        finish()
    }

    /**
     * 認証処理の失敗・中断処理
     */
    private fun finishWithFailure() {
        // RESULT_FIRST_USER 値は 1
        setResult(RESULT_FIRST_USER)
        finish()
    }

    /**
     * Scheme, authority and path come from string resources, and Uri.Builder encodes the query
     * values; for example, orderId A1 gives the resource path with ?OrderID=A1&UserID= followed by
     * the session user name.
     */
    private fun buildAuthUrl(orderId: String): String {
        return Uri.Builder()
            .scheme(getString(R.string.app_scheme_secure))
            .authority(getString(R.string.app_authority_nk))
            .path(getString(R.string.path_netpay_ya_auth))
            .appendQueryParameter("OrderID", orderId)
            .appendQueryParameter("UserID", userSession.userName)
            .build()
            .toString()
    }

    private fun loadAuthPage(orderId: String) {
        // Stored before loading so that finishing returns the same ID the page was opened with.
        this.orderId = orderId
        val authUrl = buildAuthUrl(orderId)
        mWebView.loadUrl(authUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Settings are changed in onCreate, before onPostCreate requests the ID and loads the
        // first page.
        val webSettings = mWebView.settings
        // キャッシュを利用しない
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Requested in onPostCreate, after onCreate has set up the WebView.
        requestOrderId()
    }

    override fun onStop() {
        // Clearing disposes a pending order ID request, so its success or error callback no longer
        // runs once the screen stops.
        disposables.clear()
        super.onStop()
    }

    override fun handleUrl(view: WebView, url: String) {
        // Matching is by substring anywhere in the URL, query string included; URLs matching none
        // of the three names are left alone here.
        if (url.contains("ya_exit.html") || url.contains("ya_auth_return.aspx")) {
            finishWithOrderId()
        }
        // 認証処理のエラー発生時の値 ya_error_exit.html
        else if (url.contains("ya_error_exit.html")) {
            finishWithFailure()
        }
    }

    override fun isSessionRequired(): Boolean = true
}

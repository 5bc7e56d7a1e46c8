/*
 * Follows WebView page state and steps through the auth flow. setApprovalStatus either finishes or
 * starts auth by making a random state, storing the redirect prefix and approval header in
 * authResult, and asking the navigator to post the auth form. webClient turns a navigation to the
 * stored redirect with the matching state into an auth result request that carries s_cptok, and it
 * finishes on resource URLs that contain completion, cancel or error paths. completedAuth then
 * posts the approval form from the stored header. setNavigator must be called before any of these
 * paths run.
 */
package jp.co.bellavex.elrirel.activity.v4.payment.webauth

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import payment.display.PaymentAuthResult
import payment.display.PaymentState as DPaymentApprovalStatus
import payment.display.ReceiptInfo
import h.a.a.a.a.text.Visibility
import jp.co.bellavex.elrirel.extensions.randomString
import timber.log.Timber
import java.net.URLEncoder
import java.security.SecureRandom

class WebAuthViewModel : ViewModel() {

    /**
     * Any callback that runs before setNavigator throws UninitializedPropertyAccessException.
     */
    private lateinit var navigator: WebAuthNavigator
    /**
     * Null until startAuth; while it is null, handleRedirectUri returns false and completedAuth
     * does nothing.
     */
    private var authResult: PaymentAuthResult? = null

    private val _progressValue = MutableLiveData<Int>()
    val progressValue: LiveData<Int> get() = _progressValue
    /**
     * For example, 40 gives VISIBLE and 100 gives GONE; nothing is emitted before the first
     * progress callback.
     */
    val progress: LiveData<Visibility> = Transformations.map(_progressValue) {
        if (it >= 100) {
            Visibility.GONE
        } else {
            Visibility.VISIBLE
        }
    }

    private val _pageTitle = MutableLiveData<String>()
    val pageTitle: LiveData<String> get() = _pageTitle
    private val _pageUrl = MutableLiveData<String>()
    val pageUrl: LiveData<String> get() = _pageUrl

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // postValue delivers on the main thread, and quick updates may merge so that only the
            // latest is seen.
            _progressValue.postValue(newProgress)
        }
    }

    val webClient: WebViewClient = object : WebViewClient() {

        // Runs for every resource URL, subresources included, so a marker path in any of them ends
        // the flow; super is skipped once loading is stopped.
        override fun onLoadResource(view: WebView?, url: String?) {
            Timber.d("d payment web onLoadResource url = %s", url)
            url?.let {
                if (it.handleUrlString()) {
                    view?.stopLoading()
                    return
                }
            }
            super.onLoadResource(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            // The title is read when the page starts, so it can still be the title of the previous
            // page.
            _pageTitle.postValue(view?.title)
            _pageUrl.postValue(url)

            Timber.d("d payment web onPageStarted url = %s", url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Timber.d("d payment web shouldOverrideUrlLoading url = %s", request?.url)
            // Returning true keeps the WebView from loading the redirect itself while the auth
            // result is fetched.
            if (request?.url.handleRedirectUri()) return true
            return super.shouldOverrideUrlLoading(view, request)
        }

        @Suppress("OverridingDeprecatedMember")
        @SuppressWarnings("deprecation")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Acted on only up to API 23, where the request overload is not called; on newer
            // versions the redirect is already handled there.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                url?.let {
                    Timber.d("Android6: d payment web shouldOverrideUrlLoading url = %s", it)
                    if (Uri.parse(url).handleRedirectUri()) return true
                }
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    fun setNavigator(navigator: WebAuthNavigator) {
        this.navigator = navigator
    }

    /**
     * Both checks must pass. With redirectUrl R and state S, the URI R?state=S triggers
     * requestAuthResult, while R?state=T returns false and loads normally.
     */
    private fun Uri?.handleRedirectUri(): Boolean {
        authResult?.let {authResult ->
            this?.let {uri ->
                if (uri.matchesRedirect(authResult.redirectUrl) &&  uri.matchesState(authResult.state)) {
                    navigator.requestAuthResult(uri.buildRedirectUrl(authResult))
                    return true
                }
            }
        }
        return false
    }

    /**
     * A plain substring test that also matches query text; "/approval_completed" is checked first,
     * and a URL with none of these paths keeps loading.
     */
    private fun String.handleUrlString(): Boolean {
        when {
            contains("/approval_completed") -> {
                navigator.finishWithApproval()
                return true
            }
            contains("/order_canceled") || contains("/approval_canceled") -> {
                navigator.finishWithCancel()
                return true
            }
            contains("/error_occurred") -> {
                navigator.finishWithError()
                return true
            }
        }
        return false
    }

    fun reload() {
        _loading.postValue(false)
        navigator.reloadWebView()
    }

    /**
     * Loaded or Refreshing with a null receipt does nothing and the page stays as it is; Idle is
     * treated as approved.
     */
    fun setApprovalStatus(dPaymentStatus: DPaymentApprovalStatus) {
        when (dPaymentStatus) {
            is DPaymentApprovalStatus.LoadedState -> dPaymentStatus.receipt?.let(::startAuth)
            is DPaymentApprovalStatus.RefreshingState -> dPaymentStatus.receipt?.let(::startAuth)
            is DPaymentApprovalStatus.FailedState -> navigator.finishWithError()
            is DPaymentApprovalStatus.IdleState -> navigator.finishWithApproval()
        }
    }

    private fun startAuth(receipt: ReceiptInfo) {
        val authParameters = receipt.footer
        // A new state is made on each start, so a redirect from an earlier attempt fails
        // matchesState.
        val authStatus = SecureRandom().randomString(50)
        // The state is written into the footer before loadAuth receives it, and authResult keeps
        // the same value for matching.
        authParameters.state = authStatus

        Timber.d("d payment auth status %s", authStatus)
        // authResult's state, redirectUrl and approval are read later by the redirect checks,
        // buildRedirectUrl and completedAuth.
        authResult = PaymentAuthResult(authStatus, authParameters.description, receipt.header)

        Timber.d("d payment auth redirect url %s", authParameters.description)
        navigator.loadAuth(authParameters)
    }


    fun completedAuth() {
        // Does nothing unless startAuth has run.
        authResult?.approval?.run {
            navigator.loadApproval(this)
        }
    }

    /**
     * A prefix test on the whole URI string, so added query parameters such as state still match.
     */
    private fun Uri.matchesRedirect(redirect: String) =
            this.toString().startsWith(redirect)

    /**
     * A missing state parameter gives null, which never equals the stored state, so the check
     * fails.
     */
    private fun Uri.matchesState(state: String) =
            state == this.getStateParameter()

    private fun Uri.buildRedirectUrl(authResult: PaymentAuthResult): String {
        val uriBuilder = this.buildUpon()
        // Keeps the redirect's existing query, such as state, and appends s_cptok set to the
        // URL-encoded subtitle of the approval header.
        val token = URLEncoder.encode(authResult.approval.subtitle, "UTF-8")
        uriBuilder.appendQueryParameter(URLEncoder.encode("s_cptok", "UTF-8"), token)
        return uriBuilder.build().toString()
    }

    private fun Uri.getStateParameter(): String? = this.getQueryParameter("state")
}

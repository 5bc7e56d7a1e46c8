/*
 * Runs a payment authorization and then an approval inside a WebView by posting form data to two
 * URLs read from string resources. onCreate binds the layout to WebAuthViewModel, registers this
 * activity as its WebAuthNavigator, and then fetches the approval status; from then on the view
 * model calls back through the navigator to post the auth form, fetch the auth result, post the
 * approval form, reload or close. Each Rx request is held in one CompositeDisposable that is
 * cleared in onDestroy, and a failed request shows a tagged error dialog whose dismissal closes
 * the screen. Only finishWithApproval sets RESULT_OK; every other exit keeps the default canceled
 * result.
 */
package jp.co.bellavex.elrirel.activity.v4.payment.webauth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import payment.display.ReceiptInfo
import app.payment.request.ObservableSource
import app.payment.request.UrlRequester
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.ActivityDPaymentWebAuthBinding
import jp.co.bellavex.elrirel.extensions.*
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showError as showErrorDialog
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorDialogViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.concurrent.TimeUnit

class WebAuthActivity : AppCompatActivity(), WebAuthNavigator {

    companion object {

        /**
         * Only builds the Intent and does not start anything; the caller must launch it for a
         * result to see RESULT_OK.
         */
        @JvmStatic
        fun startActivity(context: Context): Intent {
            return Intent(context, WebAuthActivity::class.java)
        }
    }

    private lateinit var viewDataBinding: ActivityDPaymentWebAuthBinding

    /**
     * Stays null when the theme provides no support action bar, so the title and subtitle
     * observers use safe calls.
     */
    private var actionBar: ActionBar? = null

    private val viewModel: WebAuthViewModel by viewModel()
    private val approvalService: ObservableSource by inject()
    private val authService: UrlRequester by inject()

    private val disposables = CompositeDisposable()

    private fun setupActionBar() {
        // The title is blank here and is filled in by pageTitle, while pageUrl is shown as the
        // subtitle.
        actionBar = supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = ""
            setHomeAsUpIndicator(R.drawable.ico_arrow_left)
        }
    }

    private fun bindLayout() {
        // Setting lifecycleOwner lets LiveData expressions in the layout update the views.
        viewDataBinding = DataBindingUtil.setContentView<ActivityDPaymentWebAuthBinding>(this, R.layout.activity_d_payment_web_auth).apply {
            setViewModel(this@WebAuthActivity.viewModel)
            lifecycleOwner = this@WebAuthActivity
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            // Must run before requestApproval, because setApprovalStatus and the web client call
            // the lateinit navigator.
            setNavigator(this@WebAuthActivity)
            pageTitle.observe(this@WebAuthActivity, Observer {
                actionBar?.title = it
            })
            pageUrl.observe(this@WebAuthActivity, Observer {
                actionBar?.subtitle = it
            })
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(view: WebView) {
        view.settings.apply {
            this.useWideViewPort = true
            // No cache is used, so each form post and each reload goes to the network.
            this.cacheMode = WebSettings.LOAD_NO_CACHE
            this.javaScriptEnabled = true
        }
    }

    private fun requestApproval() {
        // The result is held back one second; doOnSubscribe shows progress and doFinally hides it
        // on success, error or disposal.
        approvalService.observe()
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doFinally { hideProgress() }
                .subscribeBy(
                        onError = { showErrorDialog(it, "tag_approval_request_error") },
                        onSuccess = viewModel::setApprovalStatus
                )
                .addTo(disposables)
    }

    /**
     * Gets the ErrorDialogViewModel stored under each tag passed to showErrorDialog, so dismissing
     * either error dialog finishes the activity.
     */
    private fun observeErrorDialogs() {
        ViewModelProvider(this)
                .get("tag_approval_request_error", ErrorDialogViewModel::class.java)
                .dismissEvent
                .observe(this@WebAuthActivity, Observer { finishWithError() })
        ViewModelProvider(this)
                .get("tag_auth_request_error", ErrorDialogViewModel::class.java)
                .dismissEvent
                .observe(this@WebAuthActivity, Observer { finishWithError() })
    }

    private fun postWebForm(url: String, postData: String) {
        // Sends the string as a POST body using Kotlin's default UTF-8 encoding, so postData must
        // already be form-encoded.
        viewDataBinding.webView.postUrl(url, postData.toByteArray())
    }

    /**
     * Called from startAuth after the state has been set on the footer; the footer's name is
     * posted as the body.
     */
    override fun loadAuth(authParameters: ReceiptInfo.ReceiptFooter) {
        val url = getString(R.string.url_d_payment_auth)
        val postData = authParameters.name
        Timber.d("d payment auth loadAuth url = %s", url)
        Timber.d("d payment auth loadAuth postData = %s", postData)
        postWebForm(url, postData)
    }

    /**
     * Called by completedAuth once the auth result request completes; the header's title is posted
     * as the body.
     */
    override fun loadApproval(approvalParameters: ReceiptInfo.ReceiptHeader) {
        val url = getString(R.string.url_d_payment_approval)
        val postData = approvalParameters.title
        Timber.d("d payment auth loadApproval url = %s", url)
        Timber.d("d payment auth loadApproval postData = %s", postData)
        postWebForm(url, postData)
    }

    override fun requestAuthResult(url: String) {
        Timber.d("d payment auth requestAuthResult url = %s", url)
        // Called when the WebView reaches the redirect with the matching state; completion without
        // a value makes completedAuth post the approval form.
        authService.request(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doFinally { hideProgress() }
                .subscribeBy(
                        onComplete = viewModel::completedAuth,
                        onError = { showErrorDialog(it, "tag_auth_request_error") }
                )
                .addTo(disposables)
    }

    /**
     * Like finishWithCancel, this leaves the default canceled result, so the caller cannot tell an
     * error from a cancel by the result code.
     */
    override fun finishWithError() {
        finish()
    }

    override fun finishWithCancel() {
        finish()
    }

    override fun reloadWebView() {
        viewDataBinding.webView.reload()
    }

    override fun finishWithApproval() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Back walks the WebView history first and closes the screen only when no earlier page is
     * left.
     */
    override fun onBackPressed() {
        if (viewDataBinding.webView.canGoBack()) {
            viewDataBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLayout()
        setupActionBar()
        configureWebView(viewDataBinding.webView)
        observeViewModel()
        observeErrorDialogs()

        // Runs last, so the navigator and the error dialog observers are in place before any
        // result arrives.
        requestApproval()
    }

    override fun onDestroy() {
        // clear disposes pending requests so their callbacks do not reach a destroyed activity,
        // and it leaves the container reusable.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Up closes the screen directly and skips the WebView history.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }
}

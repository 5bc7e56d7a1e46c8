/*
 * Builds intents that open web pages, either in an outside handler through ACTION_VIEW or inside
 * WebViewActivity with the URL in the "extra_url" extra. Each named page is a lazy WebLink,
 * created from a string resource on first access and then cached for the life of that WebLinks
 * instance. forUrl and buildAccountRecoveryLink instead build a new WebLink on every call.
 */
package jp.co.bellavex.elrirel.helper.links

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.constant.AppConstant
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.WebViewActivity

class WebLinks(private val context: Context) {

    fun forUrl(url: String) = WebLink(context, url)

    class WebLink(
            private val context: Context,
            private val url: String) {

        // No component is set, so the system picks the handler. Uri.parse does not validate the
        // text, so a malformed URL only fails when the intent is started.
        fun getViewIntent() = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        fun getWebViewIntent(): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                // The receiving activity must read the URL under this exact key.
                putExtra("extra_url", url)
            }
        }

        // Equality needs both the Context, compared by its own equals, and the URL string to
        // match, the same two fields that hashCode combines.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WebLink) return false
            if (context != other.context) return false
            if (url != other.url) return false
            return true
        }

        // A context hash h and a URL hash u give h * 31 + u, and Int overflow wraps silently.
        override fun hashCode(): Int = context.hashCode() * 31 + url.hashCode()

        override fun toString(): String = "Selector(context=$context, url=$url)"
    }

    /**
     * by lazy is synchronized by default, so the string is read once and the same WebLink is
     * returned after that.
     */
    val qaPage by lazy {
        WebLink(context, context.getString(R.string.url_q_and_a))
    }
    private val elrirelWallet by lazy {
        WebLink(context, context.getString(R.string.url_elrirel_wallet))
    }
    private val netpay by lazy {
        WebLink(context, context.getString(R.string.url_netpay))
    }
    val netpayTransaction by lazy {
        // The base and path are joined with no separator inserted, so any slash must come from one
        // of the two resources.
        WebLink(context, context.getString(R.string.url_blob) + context.getString(R.string.path_netpay_transaction))
    }
    val netpayAgreement by lazy {
        WebLink(context, context.getString(R.string.url_blob) + context.getString(R.string.path_netpay_agreement))
    }
    val netpayPrivacy by lazy {
        WebLink(context, context.getString(R.string.url_blob) + context.getString(R.string.path_netpay_privacy))
    }
    val reviewApp by lazy {
        WebLink(context, context.getString(R.string.uri_review_app))
    }
    val contact by lazy {
        WebLink(context, context.getString(R.string.url_contact))
    }
    private val website by lazy {
        WebLink(context, context.getString(R.string.url_website))
    }
    val customerDesk by lazy {
        WebLink(context, context.getString(R.string.url_customer_desk))
    }
    val travelAgencyLicense by lazy {
        WebLink(context, context.getString(R.string.url_travel_agency_license))
    }
    val travelAgencyAgreement by lazy {
        WebLink(context, context.getString(R.string.url_travel_agency_agreement))
    }
    private val priorityImmediate by lazy {
        WebLink(context, context.getString(R.string.about_priority_immediate_url))
    }
    val netpayInquiry by lazy {
        WebLink(context, context.getString(R.string.url_netpay_inquiry_d_payment))
    }
    val preFixedFare by lazy {
        WebLink(context, context.getString(R.string.url_pre_fixed_fare))
    }
    val privacyPolicy by lazy {
        // This URL is written in the code rather than read from resources, so it is the same under
        // every resource configuration.
        WebLink(context, "https://www.taxi-service.example/privacy-policy/")
    }
    private val couponReferral by lazy {
        WebLink(context, context.getString(R.string.url_coupon_friend_referral))
    }

    fun buildAccountRecoveryLink(appConstant: AppConstant): WebLink {
        // appendQueryParameter percent-encodes each value and adds it after any query already in
        // the resource URL, so a base of .../recovery becomes
        // .../recovery?platform=P&app_version=V.
        val uri = Uri.parse(context.getString(R.string.url_account_recovery)).buildUpon()
                .appendQueryParameter("platform", appConstant.platform)
                .appendQueryParameter("app_version", appConstant.appVersion)
                .build()
        // This link is built fresh on every call rather than cached like the properties above.
        return WebLink(context, uri.toString())
    }
}

/*
 * Shows a campaign page in a WebView and then sends the user either to order processing or back to
 * order detail. The campaign and order detail come from intent extras and are handed to the view
 * model before the layout is bound. The WebView is then configured, and four view model streams
 * are observed. The order and close streams each start another activity and finish this one, so
 * this screen does not stay on the back stack.
 */
package jp.co.bellavex.elrirel.activity.v4.order

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import jp.co.elrirel.brooklyn.domain.campaign.DemoTaxiCampaign
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument as OrderDetail
import base.core.common.lib.app.order.OrderParameter as OrderProcessingData
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.OrderDetailActivity
import jp.co.bellavex.elrirel.activity.v4.order.processing.OrderProcessingActivity
import jp.co.bellavex.elrirel.databinding.ActivityCampaignOrderRouteBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class CampaignOrderRouteActivity : AppCompatActivity() {

    private val viewModel: CampaignOrderRouteViewModel by viewModel()
    private lateinit var viewDataBinding: ActivityCampaignOrderRouteBinding
    /**
     * Read lazily on first use; the cast fails if the extra is missing or holds another type.
     */
    private val demoTaxiCampaign: DemoTaxiCampaign by lazy { intent.getSerializableExtra(KEY_CAMPAIGN_DATA) as DemoTaxiCampaign }
    private val orderDetail: OrderDetail by lazy { intent.getSerializableExtra(KEY_ORDER_DETAIL_DATA) as OrderDetail }

    private fun setUpBinding() {
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_campaign_order_route)
        // init has to run before the binding gets the model, because the campaign it stores is
        // what chanceUrl and chanceButtonText are mapped from.
        val viewModel: CampaignOrderRouteViewModel = viewModel.apply { init(lifecycle, demoTaxiCampaign, orderDetail) }
        viewDataBinding.apply {
            model = viewModel
            lifecycleOwner = this@CampaignOrderRouteActivity
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            webLinkIntent.observe(this@CampaignOrderRouteActivity, Observer { startActivity(it.getWebViewIntent()) })
            // Once the activity is active, this receives the campaign's chanceUrl that init
            // already set, so the page loads with the settings from configure.
            chanceUrl.observe(this@CampaignOrderRouteActivity, Observer { viewDataBinding.webView.loadUrl(it) })
            orderProcessingEvent.observe(this@CampaignOrderRouteActivity, Observer { openOrderProcessing(it) })
            // Closing does not just finish; it reopens order detail with the same argument this
            // screen was given.
            closeEvent.observe(this@CampaignOrderRouteActivity, Observer { openOrderDetail() })
        }
    }

    private fun openOrderDetail() {
        startActivity(OrderDetailActivity.createIntent(this, orderDetail))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpBinding()
        // Runs after setUpBinding because the WebView exists only once the binding has inflated
        // the layout.
        viewDataBinding.webView.configure()
        observeViewModel()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun WebView.configure() {
        settings.apply {
            useWideViewPort = true
            // Every load of the page goes to the network and skips the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
        }
        setBackgroundColor(Color.BLACK)
    }

    private fun openOrderProcessing(orderProcessingData: OrderProcessingData) {
        startActivity(OrderProcessingActivity.createOrderIntent(this, orderProcessingData))
        finish()
    }

    companion object {
        private const val KEY_CAMPAIGN_DATA = "key_campaign_data"
        private const val KEY_ORDER_DETAIL_DATA = "key_order_detail_data"

        fun createIntent(context: Context, demoTaxiCampaign: DemoTaxiCampaign, orderDetail: OrderDetail): Intent {
            // These keys are the ones the lazy properties read, so both extras must be supplied
            // here.
            return Intent(context, CampaignOrderRouteActivity::class.java)
                .putExtra(KEY_CAMPAIGN_DATA, demoTaxiCampaign)
                .putExtra(KEY_ORDER_DETAIL_DATA, orderDetail)
        }
    }
}

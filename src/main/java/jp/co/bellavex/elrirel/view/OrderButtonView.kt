/*
 * A LinearLayout holding an order button and a Google Pay button, with setUsedGooglePay showing
 * one and hiding the other. When the view is inflated from XML, a debug label is set up once from
 * the environment codes.
 */
package jp.co.bellavex.elrirel.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.bellavex.elrirel.Environment
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds

class OrderButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first use, which comes after init has inflated the layout.
     */
    private val debugText: TextView by lazy { findViewById(R.id.debug_text) }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_order_button, this)
    }

    private fun updateDebugText(){
        // The label is hidden when the production code matches the fixed text. Otherwise the first
        // of staging or development that matches sets its background color, and if none match it
        // keeps its layout look.
        if ("pro" == Environment.PRODUCTION.code) {
            debugText.visibility = View.GONE
        } else if ("pro" == Environment.STAGING.code) {
            debugText.setBackgroundColor(ContextCompat.getColor(context, R.color.ac))
        } else if ("pro" == Environment.DEVELOPMENT.code) {
            debugText.setBackgroundColor(ContextCompat.getColor(context, R.color.red))
        }

        debugText.text = "pro"
    }

    /**
     * onFinishInflate runs only for XML inflation, so a view built in code never gets its debug
     * label set.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        updateDebugText()
    }

    fun setUsedGooglePay(usedGooglePay: Boolean) {
        findViewById<Button>(ResourceIds.orderButton).visibility = if (usedGooglePay) View.GONE else View.VISIBLE
        findViewById<View>(ResourceIds.googlePayButton).visibility = if (usedGooglePay) View.VISIBLE else View.GONE

    }
}

/*
 * Shows an order-failure dialog whose texts, image and buttons depend on a Type and flags read
 * from the fragment arguments, and reports which button was tapped. onViewCreated calls
 * bindContent, which maps the Type to one of five DialogContent implementations and copies each
 * non-null text into its view, hiding the top and middle button areas whose text is null. Taps on
 * the top button, middle button or bottom area reach onClick, which turns them into positive,
 * neutral or negative results carrying the Type, setting the company id for the top and bottom
 * choices. The companion builds instances that cannot be cancelled.
 */
package jp.co.bellavex.elrirel.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.analytics.AnalyticsParams
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds
import jp.co.bellavex.elrirel.fragment.dialog.BaseDialogFragment

class OrderFailureDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Read lazily on the first click; a missing key_type makes the cast to the non-null Type
     * throw.
     */
    private val type: Type by lazy {
        arguments?.getSerializable("key_type") as Type
    }

    private fun bindContent(view: View) {
        arguments?.run {
            val type = getSerializable("key_type") as Type

            val canOrderOtherCompany = getBoolean("key_can_order_other_company")
            val isAutomaticCompany = getBoolean("key_is_automatic_company")

            // An exhaustive when expression, so adding a Type constant fails to compile until it
            // gets a branch here; REQUEST_FAILURE and PRIORITY_IMMEDIATE share one content.
            val content = when (type) {
                Type.IMMEDIATE -> ImmediateContent(context, canOrderOtherCompany, isAutomaticCompany)
                Type.BOOKING -> BookingContent(context, canOrderOtherCompany)
                Type.RECOMMENDATION -> RecommendationContent(context)
                Type.REQUEST_FAILURE, Type.PRIORITY_IMMEDIATE -> RequestFailureContent(context, this)
                Type.ALEXA -> AlexaContent(this)
            }

            view.findViewById<TextView>(R.id.title).run {
                // A null title leaves this view's text and visibility as the layout set them.
                content.getTitle()?.let {
                    text = it
                    visibility = View.VISIBLE
                }
            }

            view.findViewById<TextView>(R.id.message).run {
                content.getMessage()?.let {
                    text = it
                    visibility = View.VISIBLE
                }
            }

            view.findViewById<ImageView>(R.id.failure_image).run {
                visibility = if (content.isFailureImageVisible()) View.VISIBLE else View.GONE
            }

            // Hidden first and shown only when the content gives a label, e.g. IMMEDIATE with
            // isAutomaticCompany false returns null and keeps the area gone.
            val topButtonArea = view.findViewById<FrameLayout>(ResourceIds.topButtonArea)
            topButtonArea.visibility = View.GONE
            content.getTopButtonText()?.let {
                view.findViewById<Button>(ResourceIds.topButton).run {
                    text = it
                    setOnClickListener(this@OrderFailureDialogFragment)
                }
                topButtonArea.visibility = View.VISIBLE
            }

            val middleButtonArea = view.findViewById<FrameLayout>(ResourceIds.middleButtonArea)
            middleButtonArea.visibility = View.GONE
            // For IMMEDIATE and BOOKING the label exists only when canOrderOtherCompany is true;
            // RequestFailureContent always supplies one, while RecommendationContent and
            // AlexaContent never do.
            content.getMiddleButtonText()?.let {
                view.findViewById<Button>(ResourceIds.middleButton).run {
                    text = it
                    setOnClickListener(this@OrderFailureDialogFragment)
                }
                middleButtonArea.visibility = View.VISIBLE
            }

            // The bottom area gets its listener for every Type, without any label or visibility
            // change from the content.
            view.findViewById<FrameLayout>(ResourceIds.bottomButtonArea).setOnClickListener(this@OrderFailureDialogFragment)
        }
    }

    override fun onClick(v: View?) {
        // Qualified, since inside apply a bare type would be the intent's MIME type.
        val result = Intent().apply {
            putExtra("key_type", this@OrderFailureDialogFragment.type)
        }
        // Absent when the instance was built through create or without a companyId, in which case
        // no company id is set.
        val companyId = arguments?.get("key_company_id") as Int?
        // Clicks on any other view send no result
        when (v?.id) {
            R.id.top_button -> {
                companyId?.let {
                    AnalyticsParams().setCompanyId(it)
                }
                sendResult(DialogInterface.BUTTON_POSITIVE, result)
            }
            R.id.middle_button -> sendResult(DialogInterface.BUTTON_NEUTRAL, result)
            R.id.bottom_button_area -> {
                companyId?.let {
                    AnalyticsParams().setCompanyId(it)
                }
                sendResult(DialogInterface.BUTTON_NEGATIVE, result)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                R.layout.fragment_order_failure_dialog,
                container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent(view)
    }

    /**
     * IMMEDIATE: fixed no-available-order title with the failure image; the reorder button needs
     * isAutomaticCompany and the change-company button needs canOrderOtherCompany, so with both
     * false only the bottom area is left.
     */
    private class ImmediateContent(val context: Context?, val canOrderOtherCompany: Boolean, val isAutomaticCompany: Boolean) : DialogContent {
        override fun getTitle(): String? {
            return context?.getString(R.string.no_available_order)
        }

        override fun getMessage(): String? {
            return null
        }

        override fun getTopButtonText(): String? {
            return if (isAutomaticCompany) context?.getString(R.string.dialog_reorder) else null
        }

        override fun getMiddleButtonText(): String? {
            return if (canOrderOtherCompany) context?.getString(R.string.change_taxi_company_order) else null
        }

        override fun isFailureImageVisible(): Boolean {
            return true
        }
    }

    /**
     * BOOKING: like IMMEDIATE but never offers a top button, and its middle button uses the
     * booking wording.
     */
    private class BookingContent(val context: Context?, val canOrderOtherCompany: Boolean) : DialogContent {
        override fun getTitle(): String? {
            return context?.getString(R.string.no_available_booking)
        }

        override fun getMessage(): String? {
            return null
        }

        override fun getTopButtonText(): String? {
            return null
        }

        override fun getMiddleButtonText(): String? {
            return if (canOrderOtherCompany) context?.getString(R.string.change_taxi_company_booking) else null
        }

        override fun isFailureImageVisible(): Boolean {
            return true
        }
    }

    /**
     * RECOMMENDATION: same title as IMMEDIATE with an unconditional reorder button and no middle
     * button.
     */
    private class RecommendationContent(val context: Context?) : DialogContent {
        override fun getTitle(): String? {
            return context?.getString(R.string.no_available_order)
        }

        override fun getMessage(): String? {
            return null
        }

        override fun getTopButtonText(): String? {
            return context?.getString(R.string.dialog_reorder)
        }

        override fun getMiddleButtonText(): String? {
            return null
        }

        override fun isFailureImageVisible(): Boolean {
            return true
        }
    }

    /**
     * Title and message come from the caller's key_title and key_message instead of resources, the
     * image is hidden and the order-change button is always offered.
     */
    private class RequestFailureContent(val context: Context?, val arguments: Bundle) : DialogContent {
        override fun getTitle(): String? {
            return arguments.getString("key_title")
        }

        override fun getMessage(): String? {
            return arguments.getString("key_message")
        }

        override fun getTopButtonText(): String? {
            return null
        }

        override fun getMiddleButtonText(): String? {
            return context?.getString(R.string.dialog_order_change)
        }

        override fun isFailureImageVisible(): Boolean {
            return false
        }
    }

    /**
     * ALEXA: caller-supplied title and message only, with no image and neither top nor middle
     * button.
     */
    private class AlexaContent(val arguments: Bundle) : DialogContent {
        override fun getTitle(): String? {
            return arguments.getString("key_title")
        }

        override fun getMessage(): String? {
            return arguments.getString("key_message")
        }

        override fun getTopButtonText(): String? {
            return null
        }

        override fun getMiddleButtonText(): String? {
            return null
        }

        override fun isFailureImageVisible(): Boolean {
            return false
        }
    }

    /**
     * A getter returning null means bindContent does not fill in the matching element.
     */
    private interface DialogContent {

        fun getTitle(): String?
        fun getMessage(): String?
        fun getTopButtonText(): String?
        fun getMiddleButtonText(): String?
        fun isFailureImageVisible(): Boolean
    }

    /**
     * Passed in the arguments and echoed back in every result Intent under key_type.
     */
    enum class Type {
        IMMEDIATE, BOOKING, RECOMMENDATION, REQUEST_FAILURE, PRIORITY_IMMEDIATE, ALEXA
    }

    companion object {
        /**
         * Same as newInstance with companyId left null, so clicks from these dialogs set no
         * company id.
         */
        fun create(title: String?, message: String?, type: Type, canOrderOtherCompany: Boolean, isAutomaticCompany: Boolean) = newInstance(title, message, type, canOrderOtherCompany, isAutomaticCompany)

        fun newInstance(title: String?, message: String?, type: Type, canOrderOtherCompany: Boolean, isAutomaticCompany: Boolean, companyId: Int? = null) =
                OrderFailureDialogFragment().apply {
                    arguments?.run {
                        putString("key_title", title)
                        putString("key_message", message)
                        putSerializable("key_type", type)
                        putBoolean("key_can_order_other_company", canOrderOtherCompany)
                        putBoolean("key_is_automatic_company", isAutomaticCompany)
                        companyId?.also { putInt("key_company_id", it) }
                    }
                    // Back presses and outside touches do not dismiss the dialog.
                    setCancelable(false)
                }
    }
}

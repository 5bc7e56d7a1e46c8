/*
 * A list-row layout that fills its child views from one Company. It loads the icon with Glide and
 * falls back to the company icon drawable if the load fails. It shows the name and either a rating
 * or an under-review label. It also shows a selection marker and an online-payment tag. bind looks
 * every child up by id on each call, so the row's children must already be inflated before it
 * runs.
 */
package jp.co.bellavex.elrirel.activity.v4.select_company

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ViewIds
import jp.co.taxi.brooklyn.model.company.entity.Company

class CompanyItemLayout : LinearLayout {

    /**
     * One options object is built per row and reused on every bind; errorOf makes Glide show the
     * company icon drawable whenever the icon URL fails to load.
     */
    private val requestOptions = RequestOptions.errorOf(R.drawable.icon_company)

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    /**
     * Every view is given a value or visibility on both sides of each branch, so binding the same
     * row again with another company leaves nothing over from the previous one.
     */
    fun bind(company: Company, selectedCompanyId: String) {
        Glide.with(context)
            .load(company.iconUrl())
            .apply(requestOptions)
            .into(this.findViewById<ImageView>(ViewIds.company_icon))
        findViewById<TextView>(ViewIds.company_name).text = company.name()

        // A rating of exactly 0.0 counts as not yet rated: the bar is hidden and the gray
        // under-review text is shown. A rating of 4.2 instead shows the bar at 4.2 and the text
        // "4.2" in yellow.
        if (company.rating() == 0.0) {
            findViewById<AppCompatRatingBar>(ViewIds.rating_bar).visibility = View.GONE
            findViewById<TextView>(ViewIds.rate).text = context.getString(R.string.under_review)
            findViewById<TextView>(ViewIds.rate).setTextColor(ContextCompat.getColor(context, R.color.gray500))
        } else {
            findViewById<AppCompatRatingBar>(ViewIds.rating_bar).visibility = View.VISIBLE
            findViewById<AppCompatRatingBar>(ViewIds.rating_bar).rating = company.rating().toFloat()
            findViewById<TextView>(ViewIds.rate).text = company.rating().toString()
            findViewById<TextView>(ViewIds.rate).setTextColor(ContextCompat.getColor(context, R.color.yellow500))
        }
        // The marker appears only when the company id equals selectedCompanyId as a string.
        findViewById<ImageView>(ViewIds.selected_image).visibility = if (company.id() == selectedCompanyId) {
            View.VISIBLE
        } else {
            View.GONE
        }

        findViewById<TextView>(ViewIds.tag_online_payment_available).visibility =
            if (company.onlinePaymentAvailable()) View.VISIBLE else View.GONE
    }
}

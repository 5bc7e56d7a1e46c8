/*
 * Custom ConstraintLayout that inflates view_place_detail_address into itself, then fills its icon
 * and title from the PlaceDetailAddressView styled attributes set in XML.
 */
package jp.co.bellavex.elrirel.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.Styleable
import kotlinx.android.synthetic.main.view_place_detail_address.view.*

class PlaceDetailAddressView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_place_detail_address, this)

        // Attribute 0 is the icon drawable, attribute 1 the title text
        context.obtainStyledAttributes(attrs, Styleable.PlaceDetailAddressView).apply {
            image_view.setImageDrawable(getDrawable(0))
            title.text = getString(1)
            // Hands the TypedArray back to the system, so it cannot be read after this call.
            recycle()
        }
    }
}

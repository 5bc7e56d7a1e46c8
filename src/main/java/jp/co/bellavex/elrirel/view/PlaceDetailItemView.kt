/*
 * Custom LinearLayout that inflates view_place_detail_item into itself, sets its title from XML
 * and, when a maximum length is given, caps what the edit text accepts; init passes that styled
 * attribute through createLengthFilters.
 */
package jp.co.bellavex.elrirel.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.Styleable
import kotlinx.android.synthetic.main.view_place_detail_item.view.*

class PlaceDetailItemView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // Zero or more gives one LengthFilter (20 allows at most 20 characters), while a negative
    // value such as the -1 default gives no filters and leaves input unlimited.
    private fun createLengthFilters(length: Int): Array<InputFilter> {
        return when {
            length >= 0 -> arrayOf(InputFilter.LengthFilter(length))
            else -> arrayOf()
        }
    }

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.view_place_detail_item, this)


        // Attribute 0 is the title text, attribute 1 the maximum input length (-1 when unset)
        context.obtainStyledAttributes(attrs, Styleable.PlaceDetailItemView).apply {
            title.text = getString(0)
            // Assigning filters replaces any filters the layout already set on edit_text.
            edit_text.filters = createLengthFilters(
                getInt(1, -1)
            )
            recycle()
        }
    }
}

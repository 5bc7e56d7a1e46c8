/*
 * Inflates an address row and sets its leading and trailing icons from XML attributes.
 */
package jp.co.bellavex.elrirel.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.bellavex.elrirel.AttrIdGroups
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds

class OrderResultAddressItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_order_result_address_item, this)
        // Index 0 is the leading icon and index 1 the trailing one, in the order of the attribute
        // group, and a missing attribute gives resource ID 0.
        val styledAttributes = context.obtainStyledAttributes(attrs, AttrIdGroups.OrderResultAddressItemView)
        findViewById<ImageView>(ResourceIds.addressLeadingIcon).setImageResource(styledAttributes.getResourceId(0, 0))
        findViewById<ImageView>(ResourceIds.addressTrailingIcon).setImageResource(styledAttributes.getResourceId(1, 0))
        // The typed array goes back to the pool here and must not be read after this.
        styledAttributes.recycle()
    }
}

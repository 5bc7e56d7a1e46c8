/*
 * Inflates a result row whose label text and icon come from XML attributes.
 */
package jp.co.bellavex.elrirel.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.bellavex.elrirel.AttrIdGroups
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds

class OrderResultItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_order_result_item, this)
        // Index 1 holds the icon and index 0 the text, the reverse of the order they are applied.
        // getString returns null when the text attribute is absent.
        val styledAttributes = context.obtainStyledAttributes(attrs, AttrIdGroups.OrderResultItem)
        findViewById<ImageView>(ResourceIds.orderResultItemIcon).setImageResource(styledAttributes.getResourceId(1, 0))
        findViewById<TextView>(ResourceIds.orderResultItemText).text = styledAttributes.getString(0)
        // The typed array must not be read after it is recycled.
        styledAttributes.recycle()
    }
}

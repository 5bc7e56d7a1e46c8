/*
 * A LinearLayoutManager with the four-argument constructor that XML inflation looks for, but with
 * predictive item animations turned off.
 */
package jp.co.bellavex.elrirel.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    override fun supportsPredictiveItemAnimations() = false
}

/*
 * A row of page dots. setPageCount rebuilds one ImageView per page, and setCurrentPage marks one
 * dot selected and the rest default. New dots carry no image, so setCurrentPage must follow
 * setPageCount.
 */
package jp.co.bellavex.elrirel.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import jp.co.bellavex.elrirel.R

class PageIndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Read from resources on first use, then reused for every dot.
     */
    private val indicatorSize: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.page_indicator_size)
    }

    private val indicatorMargin: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.page_indicator_margin)
    }

    private fun addIndicatorView(){
        addView(ImageView(context).apply {
            layoutParams = LayoutParams(indicatorSize,indicatorSize).apply {
                marginStart = indicatorMargin
                marginEnd = indicatorMargin
            }
        })
    }

    fun setPageCount(pageCount:Int){
        removeAllViews()

        // A count of zero or less leaves the row empty, because 1..pageCount is then empty.
        for(i in 1..pageCount){
            addIndicatorView()
        }
    }

    /**
     * currentPage is zero-based, so with three dots, 1 selects the middle one. Any index outside 0
     * until childCount leaves every dot default.
     */
    fun setCurrentPage(currentPage:Int){
        for(i in 0 until childCount) {
            val drawable = if (i == currentPage) {
                R.drawable.ic_indicator_selected
            } else {
                R.drawable.ic_indicator_default
            }

            (getChildAt(i) as? ImageView)?.setImageResource(drawable)
        }
    }
}

package jp.co.bellavex.elrirel.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * A [RecyclerView.ItemDecoration] that draws horizontal dividers between list items
 *
 * @param color          The color of the dividers
 */

class ListDividerDecoration(
    color: Int,
    private val leftInset: Int = 0,
    private val rightInset: Int = 0,
    private val dividerHeight: Int = 0,
    private val drawLast: Boolean = true
) :
    RecyclerView.ItemDecoration() {

    /** The drawable to use as the divider. */
    private val dividerDrawable: ColorDrawable = ColorDrawable(color)

    /** Stores an object's bounds to avoid allocations. */
    private val bounds = Rect()

    /**
     * Draws the dividers between items in the RecyclerView's viewport.
     *
     * @param canvas The canvas to draw on
     * @param parent The RecyclerView to draw
     */
    private fun drawDividers(canvas: Canvas, parent: RecyclerView) {
        // The save and the restore bracket the clip, so the clip does not leak into later drawing.
        canvas.save()

        val left: Int
        val right: Int

        // With clipToPadding, dividers stay inside the padding. Otherwise they span the full width
        // minus the insets.
        if (parent.clipToPadding) {
            left = parent.paddingLeft + leftInset
            right = parent.width - parent.paddingRight - rightInset

            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = leftInset
            right = parent.width - rightInset
        }

        // The last child gets no divider unless drawLast is set
        val childCount = parent.childCount - if (drawLast) 0 else 1
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)

            // Adding translationY keeps the divider attached to items while they animate.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            // The divider fills the bottom dividerHeight pixels of the decorated bounds, which
            // getItemOffsets reserves.
            val top = bottom - dividerHeight
            dividerDrawable.setBounds(left, top, right, bottom)
            dividerDrawable.draw(canvas)
        }

        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Every item reserves space below it, including the last one even when its divider is not
        // drawn.
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }

        drawDividers(canvas, parent)
    }
}

/*
 * Sets or clears a TextView's compound drawables, and each drawable is drawn using the bounds it
 * already has.
 */
package jp.co.bellavex.elrirel.extensions

import android.graphics.drawable.Drawable
import android.widget.TextView

fun TextView.clearDrawables() {
    setCompoundDrawables(null, null, null, null)
}

fun TextView.setEndDrawable(drawable: Drawable?) {
    setCompoundDrawables(null, null, drawable, null)
}

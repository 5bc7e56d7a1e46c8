package jp.co.bellavex.elrirel.ui

import android.content.res.Resources

/** This many dp in pixels at the device's density (e.g. 60 dp is 180 px at density 3). */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

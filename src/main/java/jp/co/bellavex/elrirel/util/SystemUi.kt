/*
 * Sets the given activity's window status bar colour to transparent.
 */
package jp.co.bellavex.elrirel.util

import android.app.Activity
import android.graphics.Color

/**
 * For a screen drawn behind the system bars: the status bar lets the map show through.
 */
fun setUpSystemUi(activity: Activity) {
    activity.window.statusBarColor = Color.TRANSPARENT
}

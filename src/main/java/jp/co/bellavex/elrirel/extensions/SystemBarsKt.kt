/*
 * Adjusts the activity window's status bar: it makes the bar transparent with content drawn
 * beneath it, switches its icon appearance, and sets its colour from a resource. Each function
 * branches on API level, using WindowInsetsController from API 30 and window flags or
 * systemUiVisibility bits below that.
 */
package jp.co.bellavex.elrirel.extensions

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * SystemBarsのカスタマイズを行う
 *
 * StatusBarだけカスタマイズするようにする
 * StatusBarをTransparentにしてしまう。
 * ActivityがEdgeToEdge用になっていること前提
 */
fun AppCompatActivity.setEdgeToEdge() {
    // API 30+ path lets the window draw behind the bars via setDecorFitsSystemWindows and keeps
    // the bars shown; the status bar colour is made transparent here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        window.setDecorFitsSystemWindows(false)
        window.statusBarColor = Color.TRANSPARENT
        window.insetsController?.show(WindowInsets.Type.systemBars())
    } else {
        // Below API 30, the translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // added, or the statusBarColor set below is not drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // This assignment replaces every other systemUiVisibility flag, so a light status bar set
        // earlier is lost, and setLightStatusBar must be called after this on these versions.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }
}

fun AppCompatActivity.setLightStatusBar() {
    window.decorView.apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            // OR-ing keeps flags that are already set, such as LAYOUT_FULLSCREEN from
            // setEdgeToEdge.
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}

fun AppCompatActivity.setStatusBarColor2(@ColorRes color: Int) {
    window.statusBarColor = ContextCompat.getColor(this, color)
}

fun AppCompatActivity.clearLightStatusBar() {
    window.decorView.apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only the bits in the mask change, and the inverted value has the light bit cleared,
            // so the status bar goes back to light icons.
            windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS.inv(),
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}

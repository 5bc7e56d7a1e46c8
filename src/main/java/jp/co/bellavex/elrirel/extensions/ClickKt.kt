/*
 * Turns view clicks into an Rx stream that drops rapid repeat taps, then calls the listener or
 * lambda on the main thread.
 */
package jp.co.bellavex.elrirel.extensions

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

fun View.setOnSafeClickListener(listener: View.OnClickListener) {
    // Taps at 0, 300 and 1200 ms reach the listener at 0 and 1200, because the tap at 300 falls
    // inside the first 1000 ms window.
    clicks()
        .throttleFirst(1000, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            listener.onClick(this)
        }
}

fun View.setOnSafeClickAction(callback: () -> Unit) {
    clicks()
        .throttleFirst(1000, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            callback()
        }
}

/*
 * Ends an activity with RESULT_OK, set before finish so the caller receives it.
 */
package jp.co.bellavex.elrirel.ext

import android.app.Activity

/**
 * Ends a screen whose edit is done: the caller gets RESULT_OK and the screen closes.
 */
fun showDefaultDialog(activity: Activity) {
    activity.setResult(Activity.RESULT_OK)
    activity.finish()
}

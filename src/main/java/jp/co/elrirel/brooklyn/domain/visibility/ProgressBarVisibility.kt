/*
 * Maps a load progress to a View visibility: any value below 100 shows the bar, so 99 gives
 * VISIBLE and 100 gives GONE.
 */
package jp.co.elrirel.brooklyn.domain.visibility

import android.view.View

/**
 * A page's progress bar: shown while the page loads, gone once it is loaded.
 */
enum class ProgressBarVisibility(val visibility: Int) {
    VISIBLE(View.VISIBLE),
    GONE(View.GONE);

    companion object {
        /** From the page's load progress, 0 to 100. */
        fun of(progress: Int): ProgressBarVisibility = if (progress < 100) VISIBLE else GONE
    }
}

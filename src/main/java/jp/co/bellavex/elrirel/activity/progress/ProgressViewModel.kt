package jp.co.bellavex.elrirel.activity.progress

import androidx.lifecycle.ViewModel
import androidx.lifecycle.x

/**
 * Holds the current progress, its maximum, and a one-off signal for when it finishes.
 */
class ProgressViewModel : ViewModel() {
    val progress = x<Int>()
    val max = x<Int>()
    val finished = x<Unit>()
}

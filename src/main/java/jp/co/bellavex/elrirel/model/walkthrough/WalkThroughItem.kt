package jp.co.bellavex.elrirel.model.walkthrough

import androidx.annotation.StringRes
import java.io.Serializable

/**
 * One walkthrough page: its title and the string resources holding the Lottie animation's asset
 * path and its images folder. Serializable, since a list of pages travels in fragment arguments.
 */
data class WalkThroughItem(
    @StringRes val titleRes: Int,
    @StringRes val animationRes: Int,
    @StringRes val imageFolderRes: Int
) : Serializable

/*
 * Caches the title text view and Lottie animation view of one walkthrough page, so binding and
 * scroll handling skip repeated view lookups.
 */
package jp.co.bellavex.elrirel.activity.progress

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import jp.co.bellavex.elrirel.R

internal class WalkThroughViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleView: TextView = itemView.findViewById(R.id.title)
    val animationView: LottieAnimationView = itemView.findViewById(R.id.animation_view)
}

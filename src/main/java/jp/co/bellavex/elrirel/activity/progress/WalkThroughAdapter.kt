/*
 * Feeds the walkthrough item list into a RecyclerView, one page per item. Each page gets its title
 * from a string resource and a Lottie animation whose file and image-folder paths are also read
 * from string resources.
 */
package jp.co.bellavex.elrirel.activity.progress

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.model.walkthrough.WalkThroughItem

internal class WalkThroughAdapter(
    private val context: Context,
    private val items: List<WalkThroughItem>
) : RecyclerView.Adapter<WalkThroughViewHolder>() {

    private val layoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * The int parameter is not used, so every page uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): WalkThroughViewHolder {
        // The view is inflated without a parent, so its root layout attributes are not applied
        // here.
        val view = layoutInflater.inflate(R.layout.layout_walk_through_item, null)
        return WalkThroughViewHolder(view)
    }

    override fun onBindViewHolder(holder: WalkThroughViewHolder, position: Int) {
        val item: WalkThroughItem = items[position]
        holder.titleView.setText(item.titleRes)
        holder.animationView.run {
            // animationRes and imageFolderRes are string resource ids, and their text values are
            // the asset paths handed to the animation view.
            setAnimation(context.getString(item.animationRes))
            setImageAssetsFolder(context.getString(item.imageFolderRes))
        }
    }

    override fun getItemCount() = items.count()
}

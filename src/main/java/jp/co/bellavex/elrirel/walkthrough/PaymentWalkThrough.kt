/*
 * Holds the four online-payment walkthrough pages in display order. Each page pairs a title and an
 * animation file with a shared images folder.
 */
package jp.co.bellavex.elrirel.walkthrough

import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.model.walkthrough.WalkThroughItem

internal class PaymentWalkThrough {

    /**
     * The list is built on first access and the same ArrayList instance is returned afterwards, so
     * changes a caller makes to it persist for later calls on this object.
     */
    private val pages: ArrayList<WalkThroughItem> by lazy {
        val pages = ArrayList<WalkThroughItem>()
        // Pages 1 to 4 share one images folder resource, and only the title and the animation file
        // differ.
        pages.add(WalkThroughItem(
                R.string.title_walk_through_online_payment_1,
                R.string.animation_file_walk_through_online_payment_1,
                R.string.animation_images_folder_walk_through_online_payment
        ))
        pages.add(WalkThroughItem(
                R.string.title_walk_through_online_payment_2,
                R.string.animation_file_walk_through_online_payment_2,
                R.string.animation_images_folder_walk_through_online_payment
        ))
        pages.add(WalkThroughItem(
                R.string.title_walk_through_online_payment_3,
                R.string.animation_file_walk_through_online_payment_3,
                R.string.animation_images_folder_walk_through_online_payment
        ))
        pages.add(WalkThroughItem(
                R.string.title_walk_through_online_payment_4,
                R.string.animation_file_walk_through_online_payment_4,
                R.string.animation_images_folder_walk_through_online_payment
        ))
        pages
    }

    @JvmName("pageList") // the private lazy property already takes getPages() on the JVM
    fun getPages() = pages

}

/*
 * Builds Glide options that fit images whole inside a maxImageSize square.
 */
package jp.co.bellavex.elrirel.ui

import com.bumptech.glide.request.RequestOptions

fun createOptions(maxImageSize: Int): RequestOptions =
        RequestOptions.overrideOf(maxImageSize).centerInside()

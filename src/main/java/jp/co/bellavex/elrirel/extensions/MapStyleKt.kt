/*
 * Each call reads the custom map style from a raw resource and wraps it as MapStyleOptions.
 */
package jp.co.bellavex.elrirel.extensions

import android.content.Context
import com.google.android.m4b.maps.model.MapStyleOptions
import jp.co.bellavex.elrirel.R

fun Context.loadMapStyle(): MapStyleOptions {
    return MapStyleOptions.loadRawResourceStyle(this, R.raw.google_map_custom_style)
}

package app.map.model

/**
 * The map's padding in pixels, which keeps the camera's fits clear of the views above the map.
 */
data class MapPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

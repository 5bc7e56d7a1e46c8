/*
 * These constants are the source carried by the KARTE pickup and drop-off selection events.
 */
package app.tracking.model

/**
 * Where the chosen place came from, reported with the route request.
 */
enum class FavoriteSource {
    FAVORITE,
    SHORTCUT_FAVORITE,
    HISTORY_SEARCH,
    ADDRESS,
    MAP
}

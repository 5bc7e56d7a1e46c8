package app.analytics

/**
 * The analytics events the app logs; key is the event name sent.
 */
enum class AnalyticsEvent(val key: String) {
    MAP_IMPS("map_imps")
}

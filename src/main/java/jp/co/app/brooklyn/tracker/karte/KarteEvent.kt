package jp.co.app.brooklyn.tracker.karte

/**
 * An event sent to KARTE: screen views by screen name.
 */
sealed class KarteEvent(val name: String) {

    sealed class Screen(name: String) : KarteEvent(name) {
        object Map : Screen("map")
    }
}

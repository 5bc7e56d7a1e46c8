/*
 * Each app shared to, with the channel value that KarteTracker sends.
 */
package jp.co.bellavex.elrirel.tracker.karte.param

/**
 * The app the user shared to.
 */
enum class ShareChannel(val value: String) {
    FACEBOOK("facebook"),
    LINE("line"),
    TWITTER("twitter"),
    OTHER("other")
}

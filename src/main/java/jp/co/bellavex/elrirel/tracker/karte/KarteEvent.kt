package jp.co.bellavex.elrirel.tracker.karte

import jp.co.bellavex.elrirel.tracker.karte.param.ShareChannel

/**
 * A user action sent to KARTE.
 */
sealed class KarteEvent(val name: String) {
    sealed class Action(name: String) : KarteEvent(name) {
        class ShareChannelTrackEvent(val channel: ShareChannel) : Action("share_channel")
    }
}

/*
 * Models the events given to KarteTracker: each carries the event name from its constructor, and
 * KarteTracker picks its values by checking the event's type. Share events carry a ShareChannel.
 * The campaign events implement Campaign, so their id is added. DestroyEvent also carries an
 * elapsed string. Actions and the screen event are separate sealed branches, so a when over either
 * branch must cover all of its kinds.
 */
package jp.co.bellavex.elrirel.tracker.karte

import jp.co.bellavex.elrirel.tracker.karte.param.ShareChannel

/**
 * A user action sent to KARTE.
 */
sealed class KarteEvent(val name: String) {
    sealed class Action(name: String) : KarteEvent(name) {
        class ShareChannelTrackEvent(val channel: ShareChannel) : Action("share_channel")
        // A demo-taxi campaign's route screen (CampaignOrderRouteActivity): what the rider tapped, and
        // the milliseconds the screen was open.
        class CloseEvent(override val campaignId: String) : Action("campaign_close"), Campaign
        class OrderEvent(override val campaignId: String) : Action("campaign_order"), Campaign
        class ChanceUrlEvent(override val campaignId: String) : Action("campaign_chance_url"), Campaign
        class ChanceButtonEvent(override val campaignId: String) : Action("campaign_chance_button"), Campaign
        class DestroyEvent(override val campaignId: String, val elapsed: String) : Action("campaign_screen_closed"), Campaign
    }

    sealed class Screen(name: String) : KarteEvent(name) {
        class CreateEvent(override val campaignId: String) : Screen("campaign_screen"), Campaign
    }

    /** An event of one campaign, sent with its id. */
    interface Campaign {
        val campaignId: String
    }
}

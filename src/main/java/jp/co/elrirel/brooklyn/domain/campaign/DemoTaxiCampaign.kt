package jp.co.elrirel.brooklyn.domain.campaign

import java.io.Serializable

/**
 * A demo-taxi campaign on an order's route (CampaignOrderRouteActivity): its page (chanceUrl) shown
 * on the route screen, the button under it (its text and the page it opens), the page of the
 * campaign's details, and the company and car type that run the demo taxi.
 */
class DemoTaxiCampaign(
    val id: String,
    val chanceUrl: String,
    val chanceButtonText: String,
    val chanceButtonSource: String,
    val chanceUrlSource: String,
    val companyId: Int,
    val carType: String?
) : Serializable

package jp.co.bellavex.elrirel.activity.v4.order.processing

import app.model.Coordinates
import base.core.common.lib.app.order.OrderParameter
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.elrirel.brooklyn.domain.campaign.DemoTaxiCampaign
import jp.co.elrirel.brooklyn.repository.model.Location

/**
 * The order a campaign's route screen hands to the dispatch wait, which places it: the order's
 * pickup and drop-off, now, with the campaign's company and car type, paid in the car.
 */
class OrderParameterFactory {
    /** The rider's location (null when unknown) is not part of the order the server takes. */
    fun create(campaign: DemoTaxiCampaign, location: Coordinates?, order: OrderDetailArgument): OrderParameter = OrderParameter(
        OrderParameter.Route(Location(order.pickup.latitude, order.pickup.longitude), order.dropoff?.let { Location(it.latitude, it.longitude) }),
        OrderParameter.Condition(campaign.companyId, campaign.carType, "cash"),
        OrderParameter.OrderType.IMMEDIATE
    )
}

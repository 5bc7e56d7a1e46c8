/*
 * Builds a comma-separated label describing the booking choices that a company's own settings do
 * not already cover. Each private check compares the constructor state against the Company passed
 * to buildLabel. Labels are added in a fixed order: net pay, pre-fixed fare, coupon, payment
 * method, car option, then arrival request. The coupon check reuses the net pay check, so a coupon
 * label appears only together with the net pay label.
 */
package jp.co.bellavex.elrirel.ui

import app.booking.model.CarType
import app.booking.model.PaymentType
import app.image.ResourceProvider
import app.client.mobile.core.domain.ext.actionsForOrderType
import app.client.mobile.core.domain.ext.findOrderTypeAction
import payment.display.PaymentInfo
import h.a.a.a.c.c.booking.VisitState
import company.Company
import java.util.Locale
import jp.co.bellavex.elrirel.R

class PaymentLabelFormatter(
    private val provider: ResourceProvider,
    private val orderType: PaymentType,
    private val selectedPayment: PaymentInfo?,
    private val selectedOption: CarType?,
    private val couponEnabled: Boolean,
    private val arrivalState: VisitState?,
    private val fixedFareEnabled: Boolean
) {
    fun buildLabel(company: Company): String {
        val labels = mutableListOf<String>()

        if (isNetPayApplicable(company))
            labels.add(provider.getStringResource(R.string.label_netpay))

        if (isFixedFareApplicable(company))
            labels.add(provider.getStringResource(R.string.label_pre_fixed_fare))

        if (isCouponApplicable(company))
            labels.add(provider.getStringResource(R.string.label_coupon))

        // A payment is labelled only when the company supports net pay but none of its net pay
        // types matches the selected method, and the payment is not a business invoice.
        if (isNetPayLabelled(company)) {
            selectedPayment?.also {
                when (it) {
                    is PaymentInfo.CardPayment ->
                        labels.add(provider.getStringResource(R.string.label_credit_card))
                    // A payment without a subtitle (in the car) has nothing to label.
                    else ->
                        it.subtitle?.let(labels::add)
                }
            }
        }

        if (isOptionUnlisted(company))
            // The wheelchair name takes priority over the car name. If both are null, or no option
            // is selected, no label is added.
            selectedOption?.run { (wheelChairName ?: carName)?.let { labels.add(it) } }

        if (isArrivalActionUnset(company)) {
            when (arrivalState) {
                VisitState.VISITING ->
                    labels.add(provider.getStringResource(R.string.arrival_request_ask_crew))
                VisitState.WAITING ->
                    labels.add(provider.getStringResource(R.string.arrival_request_wait))
                else -> {}
            }
        }

        // For example, the labels ["A", "B"] become "A, B". When no label was added, the result is
        // an empty string.
        return labels.joinToString(", ")
    }

    private fun isCouponApplicable(company: Company): Boolean =
        couponEnabled && isNetPayApplicable(company)

    /**
     * True only for a selected, non-invoice payment when company.netPayAvailable() is false.
     */
    private fun isNetPayApplicable(company: Company): Boolean =
        selectedPayment != null && selectedPayment !is PaymentInfo.BusinessInvoicePayment
                && !company.netPayAvailable()

    private fun isFixedFareApplicable(company: Company): Boolean =
        fixedFareEnabled && company.preFixedFare() == null

    private fun isNetPayLabelled(company: Company): Boolean =
        selectedPayment != null && selectedPayment !is PaymentInfo.BusinessInvoicePayment
                && company.netPayAvailable() && isNetPayUnselected(company)

    // True when none of the company's net pay types matches the selected payment method code
    private fun isNetPayUnselected(company: Company): Boolean =
        company.netPayTypes().none {
            // Each net pay type name is lowercased with the default locale before it is compared
            // with the payment method code.
            it.name.lowercase(Locale.getDefault()) == selectedPayment?.paymentMethod?.code
        }

    private fun isOptionUnlisted(company: Company): Boolean {
        val orderTypeAction = company.findOrderTypeAction(orderType)?.keyName

        // An option counts as unlisted only if its keyName differs from the order type's own
        // action and also from every action listed for that order type.
        return orderTypeAction != selectedOption?.keyName
                && company.actionsForOrderType(orderType).none { it.keyName == selectedOption?.keyName }
    }

    private fun isArrivalActionUnset(company: Company): Boolean {
        // An arrival label is added only when no after-arrival action's keyName equals
        // arrivalState. Only VISITING and WAITING then produce text.
        return company.actionAfterArrival().none { it.keyName() == arrivalState }
    }
}

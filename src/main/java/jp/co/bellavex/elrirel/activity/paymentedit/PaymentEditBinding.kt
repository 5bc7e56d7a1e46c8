/*
 * Turns a DisplayPayment into view updates through sinks supplied by the Activity, so the view
 * model never touches Android views. bind fills in a card's expiration label and editable name,
 * and the show methods make single sections visible. Every visibility push here is true, so
 * nothing in this class hides a section again.
 */
package jp.co.bellavex.elrirel.activity.paymentedit

import io.reactivex.functions.Consumer
import payment.display.DisplayPayment
import app.image.ResourceProvider
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ui.MapUtils

class PaymentEditBinding(
    cardExpirationDate: Consumer<in String>,
    paymentName: (CharSequence) -> Unit,
    creditCardNameLength: (Int) -> Unit,
    setPaymentImage: (Int) -> Unit,
    cardEditViewVisibility: Consumer<in Boolean>,
    dPaymentCaution: Consumer<in Boolean>,
    dPaymentLink: Consumer<in Boolean>,
    dPaymentExplain: Consumer<in Boolean>,
    businessCardPanelVisibility: Consumer<in Boolean>,
    organizationName: Consumer<in String>,
    resourceProvider: ResourceProvider
) {

    private val objectExpirationDate: Consumer<in String> = cardExpirationDate
    private val objectNameSetter: (CharSequence) -> Unit = paymentName
    private val objectNameLengthSetter: (Int) -> Unit = creditCardNameLength
    private val objectImageSetter: (Int) -> Unit = setPaymentImage
    private val objectCardEditVisibility: Consumer<in Boolean> = cardEditViewVisibility
    private val objectCautionVisibility: Consumer<in Boolean> = dPaymentCaution
    private val objectLinkVisibility: Consumer<in Boolean> = dPaymentLink
    private val objectExplainVisibility: Consumer<in Boolean> = dPaymentExplain
    private val objectBusinessCardPanelVisibility: Consumer<in Boolean> = businessCardPanelVisibility
    private val objectOrganizationNameSetter: Consumer<in String> = organizationName
    private val objectResourceProvider: ResourceProvider = resourceProvider


    /**
     * A null subtitle becomes an empty name with the cursor at 0. For an 8-character subtitle, the
     * text is set first and then the cursor moves to 8, its end. The order matters because a
     * selection past the current text length is out of range.
     */
    fun bind(creditCardPayment: DisplayPayment.CardDisplay) {
        objectExpirationDate.accept(formatExpiration(creditCardPayment.payment.coupon.expiration))
        objectNameSetter(creditCardPayment.payment.subtitle.orEmpty())
        objectNameLengthSetter(creditCardPayment.payment.subtitle.orEmpty().length)
    }

    fun setPaymentImage(id: Int) {
        objectImageSetter(id)
    }

    fun showOrganization(organizationName: String) {
        objectBusinessCardPanelVisibility.accept(true)
        objectOrganizationNameSetter.accept(organizationName)
    }

    fun showCreditCardEdit() {
        objectCardEditVisibility.accept(true)
    }

    fun showDPaymentLinks() {
        objectCautionVisibility.accept(true)
        objectExplainVisibility.accept(true)
        objectLinkVisibility.accept(true)
    }

    /**
     * Joins the localized label, a separator (": " by default) and the date as formatted by
     * MapUtils.formatCardExpiry.
     */
    private fun formatExpiration(expirationDate: String, start: String = ": "): String {
        return objectResourceProvider.getStringResource(R.string.label_credit_card_expiration) + start + MapUtils.formatCardExpiry(
            expirationDate
        )
    }

}

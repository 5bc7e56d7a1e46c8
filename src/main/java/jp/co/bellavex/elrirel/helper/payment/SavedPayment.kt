/*
 * Keeps the last saved PaymentInfo in memory and returns it only for scenes that support its
 * method. get always returns a new cash payment, whatever was saved.
 */
package jp.co.bellavex.elrirel.helper.payment

import jp.co.bellavex.elrirel.helper.TripStatusRepository
import payment.display.PaymentInfo
import payment.display.UseScene

/**
 * The payment last chosen on the order screen, for this run of the app; with none chosen, payment
 * in the car.
 */
class SavedPayment : TripStatusRepository, DefaultPaymentProvider {

    /**
     * Held in memory only, so it is null again after the process restarts.
     */
    private var saved: PaymentInfo? = null

    override fun saveStatus(info: PaymentInfo) {
        saved = info
    }

    /** The saved payment when the scene takes its method (a payment in the car has none and is always taken). */
    override fun loadStatus(scene: UseScene): PaymentInfo? =
        saved?.takeIf { info -> info.paymentMethod?.let { scene.supports(it) } ?: true }

    override fun get(): PaymentInfo = PaymentInfo.CashPayment()
}

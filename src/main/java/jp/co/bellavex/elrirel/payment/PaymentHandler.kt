package jp.co.bellavex.elrirel.payment

import android.app.Activity
import android.content.Intent
import app.payment.PaymentMethod
import app.payment.data.PaymentData
import app.payment.data.PaymentPayload

/**
 * Base payment handler.
 * Provides methods to handle payment.
 */
open class PaymentHandler {
    /**
     * Initiate payment.
     *
     * @param loadPaymentDataRequestCode the request code used to start the payment data Activity.
     */
    open fun startPayment(loadPaymentDataRequestCode: Int): Boolean {
        // The default handler starts nothing and returns false so the caller knows no result will
        // arrive.
        return false
    }

    /**
     * Creates the PaymentHandler instance matching a payment method and parses its results.
     */
    companion object PaymentHandlerFactory {
        fun create(activity: Activity, type: PaymentMethod): PaymentHandler {
            // Payment methods without a dedicated handler get the no-op base handler.
            return when (type) {
                PaymentMethod.GOOGLE_PAY -> GooglePayHandler(activity)
                PaymentMethod.D_PAYMENT -> DPaymentHandler(activity)
                else -> PaymentHandler()
            }
        }

        /**
         * Returns null for every method except Google Pay and when no token can be read.
         */
        fun parseResult(type: PaymentMethod, data: Intent): PaymentPayload? {
            return when (type) {
                PaymentMethod.GOOGLE_PAY -> {
                    // If a response was successfully received from Google Pay the response Intent will
                    // contain a PaymentData response which can be parsed using PaymentData.getFromIntent.
                    val token = GooglePayHandler.parseToken(data) ?: return null
                    // Only the token is kept; the rest of the Google Pay response is discarded.
                    PaymentData(token)
                }
                else -> null
            }
        }
    }
}

/*
 * Checks that PaymentMethod.fromCode round-trips every code and falls back to UNKNOWN, and which
 * payments an order's list offers for a company's allowed net pay types.
 */
package app.payment

import app.model.RideHistoryItem
import jp.co.bellavex.elrirel.activity.v4.payment.PaymentListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import payment.display.PaymentInfo
import payment.display.UseScene

class PaymentMethodTest {

    @Test
    fun fromCodeMapsEachKnownCodeAndFallsBackToUnknown() {
        // Every constant but UNKNOWN must come back from its own code.
        PaymentMethod.values().filter { it != PaymentMethod.UNKNOWN }.forEach {
            assertEquals(it, PaymentMethod.fromCode(it.code))
        }
        assertEquals(PaymentMethod.UNKNOWN, PaymentMethod.fromCode(null))
        assertEquals(PaymentMethod.UNKNOWN, PaymentMethod.fromCode("zz"))
        // Codes match exactly: "CA" in capitals gives UNKNOWN, as do null and an unknown code.
        assertEquals(PaymentMethod.UNKNOWN, PaymentMethod.fromCode("CA"))
    }

    @Test
    fun anOrdersPaymentListOffersWhatTheCompanysNetPayTypesAllowAndCash() {
        val scene = UseScene.COMPANY_ORDER.withNetPayTypes(listOf("ca", "gp"))
        assertTrue(PaymentListActivity.isPaymentUsable(PaymentInfo.CardPayment(RideHistoryItem()), scene))
        assertTrue(PaymentListActivity.isPaymentUsable(PaymentInfo.GooglePayPayment(), scene))
        // With only "ca" and "gp" allowed, business invoice is refused, while cash passes though
        // no type names it.
        assertFalse(PaymentListActivity.isPaymentUsable(PaymentInfo.BusinessInvoicePayment(), scene))
        assertTrue(PaymentListActivity.isPaymentUsable(PaymentInfo.CashPayment(), scene))
    }
}

package app.payment

import org.junit.Assert.assertEquals
import org.junit.Test

class PaymentMethodTest {

    @Test
    fun fromCodeMapsEachKnownCodeAndFallsBackToUnknown() {
        PaymentMethod.values().filter { it != PaymentMethod.UNKNOWN }.forEach {
            assertEquals(it, PaymentMethod.fromCode(it.code))
        }
        assertEquals(PaymentMethod.UNKNOWN, PaymentMethod.fromCode(null))
        assertEquals(PaymentMethod.UNKNOWN, PaymentMethod.fromCode("zz"))
        assertEquals(PaymentMethod.UNKNOWN, PaymentMethod.fromCode("CA"))
    }
}

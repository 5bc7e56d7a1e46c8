/*
 * Decides which payment methods a scene offers: its defaults, plus net pay codes, minus optional
 * exclusions.
 */
package payment.display

import app.payment.PaymentMethod
import app.payment.PaymentMethod.BUSINESS_INVOICE
import app.payment.PaymentMethod.CREDIT_CARD
import app.payment.PaymentMethod.D_PAYMENT
import app.payment.PaymentMethod.GOOGLE_PAY
import app.payment.PaymentMethod.UNKNOWN
import java.io.Serializable

enum class UseScene(
    private var defaultTypes: Set<PaymentMethod>,
    private var excludedTypes: Set<PaymentMethod>? = null,
) : Serializable {
    ELRIREL_WALLET(
        defaultTypes = setOf(CREDIT_CARD, GOOGLE_PAY, D_PAYMENT, BUSINESS_INVOICE)
    ),

    AIRPORT_FIXED_AMOUNT(
        defaultTypes = setOf(UNKNOWN),
        excludedTypes = setOf(D_PAYMENT, BUSINESS_INVOICE)
    ),

    LINK_SERVICE(
        defaultTypes = setOf(CREDIT_CARD)
    ),

    NET_PAY_EDITOR(
        defaultTypes = setOf(CREDIT_CARD, GOOGLE_PAY, D_PAYMENT, BUSINESS_INVOICE)
    ),

    COMPANY_ORDER(
        defaultTypes = setOf(UNKNOWN)
    );

    /**
     * Holds only the defaults until withNetPayTypes runs; as an enum field, it is shared by every
     * user of the constant.
     */
    val resolvedTypes: MutableSet<PaymentMethod> = mutableSetOf<PaymentMethod>().also { set ->
        set.addAll(defaultTypes)
    }

    fun withNetPayTypes(netPayTypes: List<String>): UseScene {
        resolvedTypes.apply {
            // The set is rebuilt from scratch, so each call replaces the previous net pay types
            // instead of adding to them.
            clear()
            addAll(defaultTypes)
            addAll(netPayTypes.map { PaymentMethod.fromCode(it) })
            // Exclusions are removed last, so an excluded method stays out even if the net pay
            // codes list it.
            excludedTypes?.also { removeAll(it) }
        }

        return this
    }

    fun supports(type: PaymentMethod): Boolean {
        return this.resolvedTypes.contains(type)
    }
}

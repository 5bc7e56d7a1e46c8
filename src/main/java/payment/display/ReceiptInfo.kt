package payment.display

import java.io.Serializable

class ReceiptInfo : Serializable {
    /**
     * Every getter, the setter and hashCode here throw NullPointerException, so any read of these
     * members fails.
     */
    val header: ReceiptHeader get() = throw NullPointerException()
    val footer: ReceiptFooter get() = throw NullPointerException()

    class ReceiptFooter {
        val name: String get() = throw NullPointerException()
        var description: String
            get() = throw NullPointerException()
            set(value) = throw NullPointerException()
        /** The auth state WebAuthViewModel sets before posting the auth form. */
        var state: String = ""
    }

    class ReceiptHeader {
        val title: String get() = throw NullPointerException()
        val subtitle: String get() = throw NullPointerException()

        override fun hashCode(): Int {
            throw NullPointerException()
        }
    }
}

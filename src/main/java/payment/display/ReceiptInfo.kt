package payment.display

import java.io.Serializable

/**
 * A d payment approval as the server hands it over: the header carries the approval form
 * (title, the form's post data, and subtitle), the footer the auth form (name, the post data, and
 * description, the redirect URL that ends it).
 */
class ReceiptInfo(val header: ReceiptHeader, val footer: ReceiptFooter) : Serializable {

    class ReceiptFooter(val name: String, var description: String) : Serializable {
        /** The auth state WebAuthViewModel sets before posting the auth form. */
        var state: String = ""
    }

    data class ReceiptHeader(val title: String, val subtitle: String) : Serializable
}

package payment.display

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The forms of a d payment approval, as the server gives them: the footer is the auth form and
 * the redirect it ends at, the header the approval form and the token the redirect carries.
 */
class ReceiptInfo(
    @SerializedName("header") val header: ReceiptHeader,
    @SerializedName("footer") val footer: ReceiptFooter
) : Serializable {

    class ReceiptFooter(
        @SerializedName("form") private val form: String,
        @SerializedName("description") var description: String
    ) : Serializable {
        /** The auth form to post, with the state that the redirect brings back. */
        val name: String get() = "$form&state=$state"
        /** The auth state WebAuthViewModel sets before posting the auth form. */
        var state: String = ""
    }

    class ReceiptHeader(
        @SerializedName("title") val title: String,
        @SerializedName("subtitle") val subtitle: String
    ) : Serializable
}

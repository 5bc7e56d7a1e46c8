/*
 * Opens the dialer with a number filled in through ACTION_DIAL, which needs no call permission.
 */
package phone.number

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the phone's dialer with a number filled in; the user places the call there.
 */
class PhoneDialer private constructor(private val context: Context) {

    fun call(phoneNumber: String) {
        // fromParts encodes the number as the scheme-specific part, so a '#' is not read as a
        // fragment.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
    }

    companion object {
        fun from(context: Context) = PhoneDialer(context)
    }
}

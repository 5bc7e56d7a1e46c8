/*
 * Builds the hint picker's PendingIntent for email identifiers and reads the picked Credential's
 * id back from the result Intent.
 */
package jp.co.bellavex.elrirel.helper

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest

/**
 * The Smart Lock picker of the email addresses known on the device, offered while a form's email
 * is empty; GoogleCredentialHelper saves and requests whole credentials.
 */
object SmartLockHelper {

    fun createSelectCredentialsIntentSender(activity: Activity): PendingIntent {
        val request = HintRequest.Builder().setEmailAddressIdentifierSupported(true).build()
        // The caller launches this for a result, and the Intent that comes back is what
        // getEmailFromIntent reads.
        return Credentials.getClient(activity).getHintPickerIntent(request)
    }

    /** The email address picked, or null when the picker's result carries none. */
    fun getEmailFromIntent(data: Intent): String? =
        data.getParcelableExtra<Credential>(Credential.EXTRA_KEY)?.id
}

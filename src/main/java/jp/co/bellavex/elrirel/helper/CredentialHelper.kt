/*
 * Gets a phone number from the platform hint picker: createHintPickerIntent builds the picker for
 * the activity to launch, and parseCredential reads the chosen credential from the intent that
 * comes back.
 */
package jp.co.bellavex.elrirel.helper

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest
import phone.number.PhoneNumber
import phone.number.PhoneNumberParser

object CredentialHelper {

    /**
     * Returns null when the intent carries no credential; otherwise the credential id is handed to
     * PhoneNumberParser.
     */
    fun parseCredential(intent: Intent): PhoneNumber? {
        val credential = intent.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
        return credential?.let { PhoneNumberParser.parse(it.id) }
    }

    fun createHintPickerIntent(activity: Activity): PendingIntent {
        // Asks only for phone-number hints, shown with a sign-in prompt and a cancel button.
        val hintRequest = HintRequest.Builder()
            .setPhoneNumberIdentifierSupported(true)
            .setHintPickerConfig(
                CredentialPickerConfig.Builder()
                    .setPrompt(CredentialPickerConfig.Prompt.SIGN_IN)
                    .setShowCancelButton(true)
                    .build()
            )
            .build()

        return Credentials.getClient(activity).getHintPickerIntent(hintRequest)
    }
}

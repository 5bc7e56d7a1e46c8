/*
 * Sends the SMS request and narrows the answer to its token.
 */
package shared.core.app.module.domain.usecase.auth

import io.reactivex.Single

/**
 * Sends the authentication SMS to a phone number and gives the confirmation token the code is
 * verified with.
 */
class SendAuthenticationSmsUseCase(private val api: AuthenticationSmsApi) {

    /**
     * phoneNumber goes out as tel and dialCode as callingCode; errors reach the subscriber
     * unmapped.
     */
    fun execute(phoneNumber: String, dialCode: String): Single<String> =
        api.sendSms(SendSmsRequest(phoneNumber, dialCode)).map { it.token }
}

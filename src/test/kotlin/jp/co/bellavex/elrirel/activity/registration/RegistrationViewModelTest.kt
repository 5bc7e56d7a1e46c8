/*
 * Takes RegistrationViewModel from Koin's global context and signs up against the server from
 * ServerRule. register feeds the view model an SMS auth token, an email and a password, checks
 * that registration is enabled only when both fields are set, submits, and returns the single
 * result. One test confirms the SMS code before registering and expects a stored token that the
 * server accepts. The other skips the confirmation and expects the server's error and no stored
 * token.
 */
package jp.co.bellavex.elrirel.activity.registration

import app.account.PrefsHelper
import app.api.sms.SmsVerifyApi
import app.api.sms.VerifySmsRequest
import app.core.api.data.model.result.ApiResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.ServerRule
import stubs.server.runUntil

/**
 * The sign-up form behind RegisterAccountActivity, as Koin builds it for the screen, against the
 * stub server: the SMS confirmation token plus email and password open an account.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationViewModelTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    /**
     * Observers are attached before any value changes, so every emission is seen. results must end
     * with exactly one entry, or single() fails.
     */
    private fun register(authToken: String): ApiResult {
        val viewModel = GlobalContext.get().get<RegistrationViewModel>()
        viewModel.initialize()
        viewModel.setAuthToken(authToken)
        val results = mutableListOf<ApiResult>()
        viewModel.registerResult().observeForever { results.add(it) }
        // The empty observer keeps registerEnabled active, so the asserts below read a current
        // value.
        viewModel.registerEnabled.observeForever { }
        viewModel.email.value = "hanako@example.jp"
        // An email alone leaves registration disabled. Adding the password enables it.
        assertEquals(false, viewModel.registerEnabled.value)
        viewModel.password.value = "secret123"
        assertEquals(true, viewModel.registerEnabled.value)

        viewModel.submitRegistration()
        runUntil(10_000) { results.isNotEmpty() }
        return results.single()
    }

    @Test
    fun aConfirmedNumberOpensAnAccountWhoseTokenIsStored() {
        val authToken = server.requestSms("090-1234-5678")
        // Confirms the token with the code the server issued for it. blockingAwait blocks until
        // the call completes and throws if it fails.
        GlobalContext.get().get<SmsVerifyApi>().verifySms(VerifySmsRequest(authToken, server.smsCode(authToken))).blockingAwait()

        assertTrue(register(authToken) is ApiResult.Success)

        // A successful registration leaves the account token under api_token in the user
        // preferences.
        val stored = PrefsHelper.getUserPreferences(app)!!.getString("api_token", null)
        assertNotNull(stored)
        // The server knows the stored token: it takes an order for its account.
        assertNotNull(server.placeOrder(stored!!, 35.6812, 139.7671))
    }

    @Test
    fun aNumberNotConfirmedBySmsOpensNoAccount() {
        // No verifySms call here, so the token stays unconfirmed on the server.
        val authToken = server.requestSms("090-1234-5678")

        val result = register(authToken)

        assertTrue(result is ApiResult.Failure)
        // The server's refusal message reaches the caller unchanged as the Failure's throwable
        // message.
        assertEquals("電話番号の確認が済んでいません。もう一度SMSを送信してください", (result as ApiResult.Failure).throwable.message)
        // A failed registration stores no token.
        assertNull(PrefsHelper.getUserPreferences(app)!!.getString("api_token", null))
    }
}

package stubs.server

import android.content.Context
import app.account.PrefsHelper
import jp.co.bellavex.elrirel.network.api.client.EmptyCarApi
import shared.core.lib.app.domain.usecase.account.SignInApi
import shared.core.lib.app.domain.usecase.account.SignInUseCase
import java.util.concurrent.atomic.AtomicInteger

private val riders = AtomicInteger()

/**
 * Opens a new account on the server and signs it in as the sign-in screen does (`SignInUseCase`), so the
 * app stores the token the server answers; returns that token.
 */
fun signInAsNewRider(context: Context, server: RideServer): String {
    val email = "rider${riders.incrementAndGet()}@example.jp"
    server.openAccount(email, "secret123")
    SignInUseCase(context, EmptyCarApi.create(context).createService(SignInApi::class.java))(email, "secret123").blockingAwait()
    return PrefsHelper.getUserPreferences(context)!!.getString("api_token", null)!!
}

/*
 * Chains sign-in, error mapping and token storage into one Completable.
 */
package shared.core.lib.app.domain.usecase.account

import android.content.Context
import app.user.apiErrorOf
import app.user.storeApiToken
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Signs in with email and password and stores the token the server answers as the user's
 * "api_token", where the app's API clients read it. An error answer of the server becomes an
 * ApiException carrying the server's message and error code.
 */
class SignInUseCase(private val context: Context, private val api: SignInApi) {

    operator fun invoke(email: String, password: String): Completable {
        // The error mapping sits before flatMapCompletable, so only failures of the HTTP call pass
        // through apiErrorOf; a failure of storeApiToken reaches the caller as it is.
        return api.signIn(SignInRequest(email, password))
                .onErrorResumeNext { error -> Single.error(apiErrorOf(error)) }
                .flatMapCompletable { response -> storeApiToken(context, response.apiToken) }
    }
}

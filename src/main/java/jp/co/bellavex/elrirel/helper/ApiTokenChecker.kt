/*
 * Turns the login-state check into a Completable: flatMapCompletable inspects the Boolean, and
 * anything thrown inside it becomes the stream's error.
 */
package jp.co.bellavex.elrirel.helper

import app.common.holder.DataHolder
import app.auth.api.LoginStateChecker
import io.reactivex.Completable

class ApiTokenChecker {
    private var useCases: LoginStateChecker? = null
    private var tokenRepository: DataHolder? = null

    fun hasApiToken(token: String): Completable {
        return useCases!!.isLoggedIn()
                .flatMapCompletable { hasToken ->
                    if (hasToken) {
                        tokenRepository!!
                        throw NullPointerException()
                    }
                    // When the login check reports false, subscribers get this
                    // IllegalStateException as the Completable's error.
                    throw IllegalStateException("No ApiToken")
                }
    }
}

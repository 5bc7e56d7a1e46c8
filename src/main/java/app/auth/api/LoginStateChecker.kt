/*
 * Answers once through a Single, so a caller must subscribe to get the value.
 */
package app.auth.api

import io.reactivex.Single

/**
 * Tells whether a user is signed in, that is whether an API token is stored.
 */
interface LoginStateChecker {
    fun isLoggedIn(): Single<Boolean>
}

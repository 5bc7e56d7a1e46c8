/*
 * One call that returns a Completable, which finishes either empty or with the error.
 */
package app.auth.api

import io.reactivex.Completable

/**
 * The check SplashStartup runs for a signed-in user before routing; a failure stops the start.
 */
interface DeleteAccountApi {
    fun deleteAccount(): Completable
}

/*
 * Passes a URL straight to the token request client and returns its Completable.
 */
package app.payment.request

import app.api.token.TokenRequestApi
import io.reactivex.Completable

class UrlRequester(private val client: TokenRequestApi) {

    fun request(url: String): Completable {
        return client.requestToken(url)
    }
}

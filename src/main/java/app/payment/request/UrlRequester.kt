package app.payment.request

import app.api.token.TokenRequestApi
import f.b.b_2

class UrlRequester {

    private lateinit var client: TokenRequestApi

    /**
     * Hands the URL straight to the token API and returns its result unchanged.
     */
    fun request(url: String): b_2 {
        return client.requestToken(url)
    }
}

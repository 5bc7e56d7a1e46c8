package app.client.mobile.core.domain.usecase

import app.client.mobile.core.data.api.auth.token.store.Checkable
import app.api.booking.ApiHelper
import app.auth.api.LoginStateChecker
import f.b.b_2
import f.b.f_2

class ApiTokenChecker(
    private val loginStateChecker: LoginStateChecker,
    private val apiHelper: ApiHelper,
    private val checkable: Checkable
) {

    /**
     * Checks login first; the token is fetched only when the user is logged in.
     */
    fun checkApiToken(): b_2 {
        return loginStateChecker.isLoggedIn()
            .m { hasToken -> onTokenChecked(hasToken) }
    }

    private fun onTokenChecked(hasToken: Boolean): f_2 {
        return if (hasToken) {
            apiHelper.getApiTokenForCompanyWithoutUnused()
            TODO()
        } else {
            // With no token, a log line is written and the call completes at once without error.
            l.a.a.a("APIトークンが存在しない")
            b_2.d()
        }
    }
}

package app.api.booking

import io.reactivex.Completable

/**
 * It holds no state.
 */
class ApiHelper {
    /**
     * The app has no endpoint that issues a company API token, so this completes at once.
     */
    fun getApiTokenForCompanyWithoutUnused(): Completable = Completable.complete()
}

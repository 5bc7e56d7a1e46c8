/*
 * Uses the terms-version request as a probe: its result is thrown away, and any success becomes
 * Available.
 */
package jp.co.shared.core.domain.system_status

import app.client.mobile.core.domain.usecase.TermsStatusRepository
import app.model.HttpStatus
import io.reactivex.Single
import retrofit2.HttpException

/**
 * Asks the server the splash's first question (the terms version): an answer means the server is
 * in service; a 503 means it is under maintenance, shown with the page [maintenanceUrl]. Other
 * errors pass on.
 */
class CheckSystemMaintenanceUseCase(
    private val termsStatusRepository: TermsStatusRepository,
    private val maintenanceUrl: String
) {
    operator fun invoke(): Single<SystemMaintenanceState> {
        return termsStatusRepository.fetchTermsVersion()
            .map<SystemMaintenanceState> { SystemMaintenanceState.Available }
            .onErrorResumeNext { error ->
                if (error is HttpException && error.code() == HttpStatus.SERVICE_UNAVAILABLE.code) {
                    Single.just(SystemMaintenanceState.UnderMaintenance(maintenanceUrl))
                } else {
                    Single.error(error)
                }
            }
    }
}

package app.client.mobile.core.domain.usecase

import app.model.CarId
import io.reactivex.Completable

class NetPayRepository {

    /**
     * Builds a completable that registers the net pay id, with an optional selected company.
     */
    fun createNetPayCompletable(
        netPayId: CarId,
        selectedCompanyId: CarId?
    ): Completable {
        TODO()
    }
}

package app.client.mobile.core.domain.usecase

import app.model.CarId
import f.b.b_2

class NetPayRepository {

    /**
     * Builds a completable that registers the net pay id, with an optional selected company.
     */
    fun createNetPayCompletable(
        netPayId: CarId,
        selectedCompanyId: CarId?
    ): b_2 {
        TODO()
    }
}

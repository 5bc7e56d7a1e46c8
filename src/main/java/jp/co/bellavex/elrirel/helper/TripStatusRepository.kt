package jp.co.bellavex.elrirel.helper

import payment.display.PaymentInfo
import payment.display.UseScene

/**
 * Stores and fetches payment info for each use scene; loadStatus gives null when none is saved.
 */
interface TripStatusRepository {
    fun saveStatus(info: PaymentInfo)

    fun loadStatus(scene: UseScene): PaymentInfo?
}

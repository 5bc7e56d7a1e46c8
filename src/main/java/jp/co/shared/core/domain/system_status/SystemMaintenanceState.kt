/*
 * Either the object Available or UnderMaintenance with a page URL; being Serializable, a state can
 * be put into an intent or a bundle.
 */
package jp.co.shared.core.domain.system_status

import java.io.Serializable

/**
 * Whether the server is in service. Under maintenance it answers every call with 503, and the app
 * shows the maintenance page [UnderMaintenance.url] until it answers again.
 */
sealed class SystemMaintenanceState : Serializable {

    object Available : SystemMaintenanceState()

    class UnderMaintenance(val url: String) : SystemMaintenanceState()
}

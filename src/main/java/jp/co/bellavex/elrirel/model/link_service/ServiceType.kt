/*
 * Pairs each service with the string resource of its label; ordinal and values() follow the
 * declaration order.
 */
package jp.co.bellavex.elrirel.model.link_service

import androidx.annotation.StringRes
import jp.co.bellavex.elrirel.R

/**
 * The services that order a taxi for the user (voice assistants), in the order the linked-service list shows them.
 */
enum class ServiceType(@StringRes val label: Int) {
    CLOVA(R.string.label_service_clova),
    ALEXA(R.string.label_service_alexa)
}

/*
 * Serializable holder of one flag. It is false until setConfirmed changes it, and isConfirmed
 * reads the private field.
 */
package app.base.common.core.feature.order

import java.io.Serializable

/**
 * The order confirmation dialog; isConfirmed tells whether it is sent as already confirmed.
 */
class OrderConfirmDialog : Serializable {

    private var confirmed: Boolean = false

    val isConfirmed: Boolean
        get() = confirmed

    fun setConfirmed(confirmed: Boolean) {
        this.confirmed = confirmed
    }
}

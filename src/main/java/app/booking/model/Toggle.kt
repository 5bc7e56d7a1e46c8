/*
 * Serializable boolean flag, false until setEnabled changes it.
 */
package app.booking.model

import java.io.Serializable

class Toggle : Serializable {

    private var enabled: Boolean = false

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}

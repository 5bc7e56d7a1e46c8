package app.account

import androidx.lifecycle.x

class EventLiveDataHolder {
    /**
     * The payload is Unit, so observers react to the emission itself and not to any value.
     */
    val events: x<Unit> = x<Unit>()
}

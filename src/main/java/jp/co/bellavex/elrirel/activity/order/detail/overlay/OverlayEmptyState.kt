/*
 * Holds the overlay's event that asks the map to fit its route.
 */
package jp.co.bellavex.elrirel.activity.order.detail.overlay

import androidx.lifecycle.LiveData

class OverlayEmptyState {
    lateinit var onFitRouteBounds: LiveData<Unit>
}

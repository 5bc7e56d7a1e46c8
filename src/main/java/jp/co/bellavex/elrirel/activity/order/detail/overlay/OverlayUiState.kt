/*
 * Groups the LiveData that describes the overlay's state: booking time, progress, map and panel
 * visibilities, whether submit is enabled, and message text. Every property is lateinit, so
 * reading one before it is assigned throws UninitializedPropertyAccessException.
 */
package jp.co.bellavex.elrirel.activity.order.detail.overlay

import androidx.lifecycle.LiveData
import h.a.a.a.a.text.Visibility
import org.threeten.bp.OffsetDateTime

class OverlayUiState {
    /**
     * 乗車日時の表示。
     */
    lateinit var bookingDateTime: LiveData<OffsetDateTime>

    lateinit var progressVisibility: LiveData<Visibility>

    /**
     * 地図の表示（GONEで非表示になる）。
     */
    lateinit var mapVisibility: LiveData<Visibility>

    /**
     * Derived from the booking time: GONE when that time is null.
     */
    lateinit var detailVisibility: LiveData<Visibility>

    lateinit var headerVisibility: LiveData<Visibility>

    lateinit var submitEnabled: LiveData<Boolean>

    lateinit var footerVisibility: LiveData<Visibility>

    lateinit var cancelVisibility: LiveData<Visibility>

    lateinit var errorVisibility: LiveData<Visibility>

    lateinit var messageText: LiveData<String>
}

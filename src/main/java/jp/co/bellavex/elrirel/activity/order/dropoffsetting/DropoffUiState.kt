package jp.co.bellavex.elrirel.activity.order.dropoffsetting

import androidx.lifecycle.MutableLiveData
import org.threeten.bp.OffsetDateTime

/**
 * What the drop-off screen's bindings show: the booking time, the chosen place's name and whether
 * it can be set.
 */
class DropoffUiState {
    val dateTime = MutableLiveData<OffsetDateTime?>()
    val addressText = MutableLiveData<String?>()
    val buttonEnabled = MutableLiveData<Boolean>()
}

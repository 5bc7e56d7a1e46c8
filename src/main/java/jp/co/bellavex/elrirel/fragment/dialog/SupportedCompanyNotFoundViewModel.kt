/*
 * Maps a not-supported pattern to a string resource id and carries close and dismiss signals for
 * the dialog. The mutable LiveData fields stay private. events and messageState expose the same
 * objects typed as read-only LiveData.
 */
package jp.co.bellavex.elrirel.fragment.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import lib.lifecycle.livedata.SingleLiveEvent
import jp.co.bellavex.elrirel.R

/**
 * 非対応会社ダイアログのViewModel
 */
class SupportedCompanyNotFoundViewModel : ViewModel() {

    /** 閉じる要求を通知する */
    private val closeRequest = SingleLiveEvent<Unit>()

    /** ダイアログが閉じられたことを通知する */
    private val dismissRequest = SingleLiveEvent<Unit>()

    /**
     * Needs both events declared above, because property initializers run in declaration order.
     */
    val events = DialogEvents(closeRequest, dismissRequest)

    /** メッセージ*/
    private val message = MutableLiveData<Int>()

    val messageState = MessageState(message)

    /**
     * 非対応パターンをセット
     *
     * @param pattern [SupportedCompanyNotFoundPattern]
     */
    fun setPattern(pattern: SupportedCompanyNotFoundPattern) {
        // The when has to cover every constant, so a new pattern fails to compile until it gets a
        // message here. The assignment also has to happen on the main thread.
        message.value = when (pattern) {
            SupportedCompanyNotFoundPattern.IMMEDIATE -> R.string.dialog_unavailable_area_message
            SupportedCompanyNotFoundPattern.BOOKING_NOT_SUPPORT_AREA -> R.string.dialog_unavailable_booking_area_message
            SupportedCompanyNotFoundPattern.BOOKING_NOT_SUPPORT_DATETIME -> R.string.dialog_unavailable_booking_datetime_message
        }
    }

    /**
     * モーダル非表示通知
     */
    fun requestClose() {
        closeRequest.value = Unit
    }

    /**
     * ダイアログ閉じた
     */
    fun requestDismiss() {
        dismissRequest.value = Unit
    }

    class MessageState(val message: LiveData<Int>)
    /**
     * onDismiss is the dismissRequest event under another name.
     */
    class DialogEvents(val closeRequest: LiveData<Unit>, val onDismiss: LiveData<Unit>)
}

/*
 * Defines the microphone dialog's button result and the converter that produces it.
 */
package jp.co.bellavex.elrirel.activity.twilio

import android.app.Activity
import android.content.Intent
import jp.co.bellavex.elrirel.fragment.dialog.ResultConverter
import jp.co.bellavex.elrirel.model.DialogResult

/** The button the user chose in the call screen's microphone dialog. */
class DialogButtonEvent(val isPositive: Boolean) : DialogResult

/** Turns the microphone dialog's buttons into a [DialogButtonEvent] on the EventBus. */
class PermissionDialogButtonListener : ResultConverter<DialogButtonEvent> {
    /**
     * Only RESULT_OK is positive; any other code, cancellation included, gives false.
     */
    override fun toResult(resultCode: Int, data: Intent?) = DialogButtonEvent(resultCode == Activity.RESULT_OK)
}

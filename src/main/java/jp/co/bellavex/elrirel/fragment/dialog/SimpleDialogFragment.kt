/*
 * Builds an AlertDialog from strings the Builder stores in the fragment's arguments, and posts the
 * pressed button to an activity-scoped DialogResultViewModel keyed by the fragment's tag. The
 * caller reads the result under the same tag it passed to Builder.show.
 */
package jp.co.bellavex.elrirel.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import jp.co.bellavex.elrirel.viewmodel.DialogResultViewModel

/**
 * A title, a message and up to two buttons; the pressed button goes to the activity's
 * DialogResultViewModel under the dialog's tag.
 */
class SimpleDialogFragment : DialogFragment() {

    /**
     * A key that was never set reads as null from the Bundle, so an unset title, message or label
     * reaches the builder as null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setMessage(args.getString(KEY_MESSAGE))
            .setPositiveButton(args.getString(KEY_POSITIVE)) { _, which -> post(which) }
            .setNegativeButton(args.getString(KEY_NEGATIVE)) { _, which -> post(which) }
            .create()
    }

    private fun post(which: Int) {
        // which is DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2); tag is non-null
        // because the fragment is shown with one, as Builder.show does.
        ViewModelProviders.of(requireActivity()).get(tag!!, DialogResultViewModel::class.java)
            .result.value = DialogResultViewModel.DialogResult(which)
    }

    /**
     * Each setter returns putString's Unit, so the calls are made one per statement rather than
     * chained, and show then hands the filled Bundle to a new fragment.
     */
    class Builder {
        private val args = Bundle()

        fun title(title: String) = args.putString(KEY_TITLE, title)

        fun message(message: String) = args.putString(KEY_MESSAGE, message)

        fun positiveButton(label: String) = args.putString(KEY_POSITIVE, label)

        fun negativeButton(label: String) = args.putString(KEY_NEGATIVE, label)

        fun show(fragmentManager: FragmentManager, tag: String) {
            SimpleDialogFragment().also { it.arguments = args }.show(fragmentManager, tag)
        }
    }

    private companion object {
        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "message"
        const val KEY_POSITIVE = "positive"
        const val KEY_NEGATIVE = "negative"
    }
}

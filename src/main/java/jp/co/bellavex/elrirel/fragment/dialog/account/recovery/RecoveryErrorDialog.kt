/*
 * Fills an AlertDialog from the RecoveryErrorArgs that newInstance serializes into the arguments.
 * A tap on the neutral button sets helpRequest on the ViewModel that the activity holds under this
 * dialog's tag.
 */
package jp.co.bellavex.elrirel.fragment.dialog.account.recovery

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import jp.co.bellavex.elrirel.R

/**
 * An error dialog with an OK button and an account recovery button; the latter reports a help
 * request through the RecoveryErrorDialogViewModel that the activity holds under this dialog's tag.
 */
class RecoveryErrorDialog : DialogFragment() {

    companion object {
        private const val KEY_ARGS = "key-args"

        fun newInstance(args: RecoveryErrorArgs) = RecoveryErrorDialog().apply {
            arguments = Bundle().apply { putSerializable(KEY_ARGS, args) }
        }
    }

    /**
     * Resolved lazily, on the first tap, when the fragment is attached and its tag is set.
     */
    private val viewModel: RecoveryErrorDialogViewModel by lazy {
        ViewModelProvider(requireActivity())[tag.orEmpty(), RecoveryErrorDialogViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the dialog was not made by newInstance, since the args entry would then be
        // missing.
        val args = requireArguments().getSerializable(KEY_ARGS) as RecoveryErrorArgs
        // The OK button has no listener, so it only closes the dialog.
        return AlertDialog.Builder(requireContext())
                .setTitle(args.title)
                .setMessage(args.content)
                .setPositiveButton(R.string.dialog_ok, null)
                .setNeutralButton(args.accountRecovery) { _, _ -> viewModel.helpRequest.value = Unit }
                .create()
    }
}

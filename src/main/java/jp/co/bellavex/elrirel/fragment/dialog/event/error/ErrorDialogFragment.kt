/*
 * Shows an error dialog whose title and message come from the ErrorDialogContents that
 * Factory.create passes in the arguments. Its ErrorDialogViewModel belongs to the hosting
 * activity, is keyed by the fragment tag when one is present, and is cached only while the
 * fragment is attached. Tapping the close view dismisses the dialog. A dismissal then posts
 * dismissEvent for the host whenever a view model is available.
 */
package jp.co.bellavex.elrirel.fragment.dialog.event.error

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.DialogV4ErrorBinding
import jp.co.bellavex.elrirel.extensions.setOnSafeClickAction

class ErrorDialogFragment: DialogFragment() {
    /**
     * This stays null whenever there is no activity, and the getter retries resolution on each
     * read until it succeeds.
     */
    private var viewModel: ErrorDialogViewModel? = null
        private get() {
            if (field == null) {
                field = activity?.let {
                    tag?.let { tag -> return@let ViewModelProvider(it).get(tag, ErrorDialogViewModel::class.java) }
                        ?: ViewModelProvider(it).get(ErrorDialogViewModel::class.java)
                }
            }
            return field
        }

    private val contents : ErrorDialogContents by lazy {
        arguments?.getSerializable(KEY_CONTENTS) as ErrorDialogContents
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // clears the cached view model so the getter resolves it again for the new activity
        viewModel = null
        // Reading the property here forces resolution while the new activity is attached.
        viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialogBinding: DialogV4ErrorBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_v4_error, container, false)
        dialogBinding.lifecycleOwner = this@ErrorDialogFragment
        // Hands the contents to the layout binding; no texts are set in code.
        dialogBinding.setDialogItem(contents)
        dialogBinding.titleView.setOnSafeClickAction { // titleView holds the close_button view (binding slot 4)
            dismiss()
        }
        return dialogBinding.root
    }

    override fun onDetach() {
        super.onDetach()
        // After this, the getter finds no activity and returns null, so a later dismissal posts
        // nothing.
        viewModel = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel?.fireDismiss()
    }

    companion object Factory{
        private const val KEY_CONTENTS = "key_contents"
        fun create(contents: ErrorDialogContents): DialogFragment {
            val dialog = ErrorDialogFragment()
            dialog.arguments = bundleOf(KEY_CONTENTS to contents)
            return dialog
        }
    }
}

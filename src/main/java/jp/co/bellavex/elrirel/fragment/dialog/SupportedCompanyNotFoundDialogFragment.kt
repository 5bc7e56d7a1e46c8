/*
 * Shows a message selected by the navigation argument's pattern, backed by a Koin-provided
 * SupportedCompanyNotFoundViewModel. The model's closeRequest event makes the fragment dismiss
 * itself. A dismissal that happens while the view is resumed is reported back to the model through
 * requestDismiss.
 */
package jp.co.bellavex.elrirel.fragment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.DialogSupportedCompanyNotFoundBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 非対応会社ダイアログ
 */
class SupportedCompanyNotFoundDialogFragment : DialogFragment() {

    private val viewModel: SupportedCompanyNotFoundViewModel by viewModel()

    private val navArgs: SupportedCompanyNotFoundDialogFragmentArgs by navArgs()

    private fun observeViewModel() {
        // Observing with the view lifecycle stops delivery once the view is destroyed, so no
        // dismiss is triggered after that.
        viewModel.events.closeRequest.observe(viewLifecycleOwner) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_Alert_UnavailableArea)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog, not the container, hosts the returned view.
        return inflater.inflate(R.layout.dialog_supported_company_not_found, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismissals while the view is not resumed, such as during teardown, are not reported to
        // the model.
        if (viewLifecycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        viewModel.requestDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before binding, so the bound layout reads a message that is already present.
        viewModel.setPattern(navArgs.pattern)
        observeViewModel()
        // The view was inflated without its binding, so it is bound here; bind returns null if the
        // layout is not a data-binding layout, and then only the close observer remains.
        DataBindingUtil.bind<DialogSupportedCompanyNotFoundBinding>(view)?.apply {
            setDialog(viewModel)
            lifecycleOwner = viewLifecycleOwner
        }
    }
}

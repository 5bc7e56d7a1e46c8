/*
 * Shows a dialog about a cancellation fee, bound to CancellationFeeViewModel through data binding.
 * The detail travels in the fragment arguments from newInstance. It is read lazily and handed to
 * the view model once the view exists. The dialog then listens for the view model's dismiss and
 * start-activity events, which close it or open a web link.
 */
package jp.co.bellavex.elrirel.fragment.dialog.cancellationfee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import app.order.model.CancellationFeeDetail
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.FragmentDialogCancellationFeeBinding
import org.koin.android.ext.android.inject

class CancellationFeeDialog : DialogFragment() {
    private val viewModel: CancellationFeeViewModel by inject()

    /**
     * The cast is unchecked, so reading this throws if the arguments were not filled by
     * newInstance.
     */
    private val detail: CancellationFeeDetail by lazy { arguments?.getSerializable(KEY_DATA) as CancellationFeeDetail }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_Alert_RoundedCorners_White)
        // Back presses and outside taps do not close the dialog; in this code it closes only when
        // the view model posts dismissEvent.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            DataBindingUtil.inflate<FragmentDialogCancellationFeeBinding>(inflater, R.layout.fragment_dialog_cancellation_fee, container, false).run {
                lifecycleOwner = viewLifecycleOwner
                setViewModel(this@CancellationFeeDialog.viewModel)
                root
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before anything reads viewModel.messages, because their lazy build needs
        // the detail.
        viewModel.setDetail(detail)
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.run {
            // The observers are tied to viewLifecycleOwner, so they are removed when the dialog's
            // view is destroyed and are not stacked on recreation.
            dismissEvent.observe(viewLifecycleOwner, Observer { dismiss() })
            // The posted WebLink is turned into an intent by getWebViewIntent and started from
            // this fragment.
            startActivityEvent.observe(viewLifecycleOwner, Observer { startActivity(it.getWebViewIntent()) })
        }
    }

    companion object {
        private const val KEY_DATA = "key_data"

        fun newInstance(data: CancellationFeeDetail): DialogFragment =
                CancellationFeeDialog().apply {
                    arguments = Bundle().apply {
                        this.putSerializable(KEY_DATA, data)
                    }
                }
    }
}

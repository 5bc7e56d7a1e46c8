/*
 * Shows a message dialog built from the AlertDialogContents that Factory.create stores in the
 * arguments bundle. The fragment and its AlertDialogViewModel talk in both directions. The layout
 * receives the view model through setData, a post to dismissFire asks the dialog to close, and
 * closing reports back through fireClose.
 */
package jp.co.bellavex.elrirel.fragment.dialog.event.alert

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.DialogV4AlertBinding

class AlertDialogFragment : DialogFragment() {

    /**
     * Activity scope lets the host share this instance. A non-null tag is used as the key, so
     * alerts with different tags get separate view models.
     */
    private val viewModel by lazy {
        when (val key = tag) {
            null -> ViewModelProvider(requireActivity()).get(AlertDialogViewModel::class.java)
            else -> ViewModelProvider(requireActivity()).get(key, AlertDialogViewModel::class.java)
        }
    }

    /**
     * Needs the bundle from create; otherwise the null result fails the cast on first access.
     */
    private val contents: AlertDialogContents by lazy {
        arguments?.getSerializable(KEY_CONTENTS) as AlertDialogContents
    }

    private fun onDismissRequested(event: Unit) {
        dismiss()
    }

    private fun observeViewModel(){
        viewModel.dismissFire.observe(viewLifecycleOwner,this@AlertDialogFragment::onDismissRequested)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: DialogV4AlertBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_v4_alert, container, false)
        binding.lifecycleOwner = this@AlertDialogFragment.viewLifecycleOwner
        binding.titleText.text = this@AlertDialogFragment.contents.title
        binding.messageText.text = this@AlertDialogFragment.contents.message
        binding.confirmButton.text = contents.buttonLabel
        // The button is hidden for a null or empty label, so an alert can be shown without any
        // button.
        binding.confirmButton.visibility = when(contents.buttonLabel.isNullOrEmpty()){
            true -> View.GONE
            false -> View.VISIBLE
        }
        binding.setData(viewModel)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal path, so closeFire also fires after a close requested
        // through dismissFire.
        this.viewModel.fireClose()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observation waits for onViewCreated because it uses viewLifecycleOwner, which ends the
        // subscription when the view is destroyed.
        observeViewModel()
    }

    companion object Factory{
        private const val KEY_CONTENTS = "key-contents"
        fun create(contents: AlertDialogContents): DialogFragment{
            val dialog = AlertDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_CONTENTS, contents)
                }
            }
            return dialog
        }
    }


}

/*
 * Shows a driver's message in a dialog, built from values that newInstance packs into the fragment
 * arguments. They travel as one serialized Argument under "key_argument", are read lazily, and go
 * to DriverMessageViewModel in onViewCreated. Only the view model's completion event closes the
 * dialog. Opening the dialog logs a legacy message event that carries the message text.
 */
package jp.co.bellavex.elrirel.fragment.dialog.driver_messaage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent.MessageEvent
import app.order.model.SerializableModel
import java.io.Serializable
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.FragmentDialogDriverMessageBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.OffsetDateTime

class DriverMessageDialogFragment : DialogFragment() {
    private val viewModel: DriverMessageViewModel by viewModel()
    private val tracker: EventTracker by inject()

    private val argument: Argument by lazy {
        // The cast is unchecked and throws when there are no arguments, so the fragment has to
        // come from newInstance.
        arguments?.getSerializable("key_argument") as Argument
    }

    private fun trackMessageTap() {
        // Sends the full message text, not a short label.
        tracker.trackLegacyEvent(MessageEvent(argument.message))
    }

    private fun observeViewModel() {
        // This is the only dismissal path from the view model; there is no separate dismiss event
        // as in the cancel dialog.
        viewModel.completionEvent
            .observe(viewLifecycleOwner) { onDismissRequested(it) }
    }

    private fun onDismissRequested(unit: Unit?) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same no-title style as the cancel dialog, but with the grayish-blue rounded-corner
        // theme.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_Alert_RoundedCorners_GrayishBlue100)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentDialogDriverMessageBinding>(
            inflater,
            R.layout.fragment_dialog_driver_message,
            container,
            false
        )

        // Ties the layout's LiveData bindings to the view's lifecycle.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setViewModel(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // No icon URL or reason is passed; the view model supplies a fixed driver icon instead.
        viewModel.setupMessage(
            companyName = argument.companyName,
            vehicleNumber = argument.vehicleNumber,
            sentTime = argument.sentDateTime,
            message = argument.message
        )

        observeViewModel()
        // Runs on each view creation, so a recreated view logs the message event again.
        trackMessageTap()
    }

    /**
     * Each field is written into the bundle through serialization, so each one must be
     * serializable.
     */
    private class Argument(
        val companyName: String,
        val vehicleNumber: SerializableModel,
        val sentDateTime: OffsetDateTime,
        val message: String
    ) :
        Serializable

    companion object {
        fun newInstance(
            companyName: String,
            vehicleNumber: SerializableModel,
            sentDateTime: OffsetDateTime,
            message: String
        ): DialogFragment {
            return DriverMessageDialogFragment()
                .apply {
                    arguments = Bundle()
                        .also {
                            it.putSerializable(
                                "key_argument",
                                Argument(
                                    companyName = companyName,
                                    vehicleNumber = vehicleNumber,
                                    sentDateTime = sentDateTime,
                                    message = message
                                )
                            )
                        }
                }
        }
    }
}

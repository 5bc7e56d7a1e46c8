/*
 * Shows a dialog that tells the user a driver cancelled, using values that newInstance packs into
 * the fragment arguments. The values travel as one serialized Argument under "key_argument" and
 * are read lazily. In onViewCreated they go to DriverCancelViewModel, which fills the bound
 * layout. The fragment then observes the view model's dismiss and completion events, and either
 * one closes the dialog. It also logs a legacy cancel event carrying the reason label.
 */
package jp.co.bellavex.elrirel.fragment.dialog.driver_cancel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent.CancelEvent
import h.a.a.a.c.c.booking.DelayReason
import app.order.model.SerializableModel
import java.io.Serializable
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.FragmentDialogDriverCancelBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.OffsetDateTime

class DriverCancelDialogFragment : DialogFragment() {
    private val viewModel: DriverCancelViewModel by viewModel()
    private val tracker: EventTracker by inject()

    private val argument: Argument by lazy {
        // The cast is unchecked and throws if the fragment was not built through newInstance,
        // because missing arguments give null here. The first read happens in onViewCreated, so
        // the bundle is read at that point.
        arguments?.getSerializable("key_argument") as Argument
    }

    private fun trackCancelReason() {
        // Sends only the reason label. The company and message text go out only through the view
        // model's reorder parameters.
        tracker.trackLegacyEvent(CancelEvent(argument.reason.label))
    }

    private fun observeViewModel() {
        viewModel.dismissEvent
            .observe(viewLifecycleOwner) { onDismissRequested(it) }

        viewModel.completionEvent
            .observe(viewLifecycleOwner) { onCompletedDismissed(it) }
    }

    /**
     * The Unit payload carries no data, and both events end the same way, in dismiss.
     */
    private fun onDismissRequested(unit: Unit?) {
        dismiss()
    }

    private fun onCompletedDismissed(unit: Unit?) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the no-title style with the white rounded-corner theme. It is set in onCreate
        // because setStyle must run before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_Alert_RoundedCorners_White)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentDialogDriverCancelBinding>(
            inflater,
            R.layout.fragment_dialog_driver_cancel,
            container,
            false
        )

        // Lets the layout's LiveData bindings follow the view's lifecycle, so updates stop once
        // the view is destroyed.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setViewModel(viewModel)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation. A recreated view therefore gets a fresh RideInfoHolder from
        // the same arguments, and the cancel event below is tracked again.
        viewModel.setupCancelDetails(
            companyIconUrl = argument.companyIconUrl,
            companyName = argument.companyName,
            vehicleNumber = argument.vehicleNumber,
            sentDateTime = argument.sentDateTime,
            message = argument.message,
            reason = argument.reason
        )

        observeViewModel()
        trackCancelReason()
    }

    /**
     * Every field ends up in the serialized bundle, so each one has to be serializable, or saving
     * the arguments fails.
     */
    private class Argument(
        val companyIconUrl: String,
        val companyName: String,
        val vehicleNumber: SerializableModel,
        val sentDateTime: OffsetDateTime,
        val message: String,
        val reason: DelayReason
    ) :
        Serializable

    companion object {
        fun newInstance(
            companyIconUrl: String,
            companyName: String,
            vehicleNumber: SerializableModel,
            sentDateTime: OffsetDateTime,
            message: String,
            reason: DelayReason
        ): DialogFragment {
            return DriverCancelDialogFragment()
                .apply {
                    // The bundle is attached before the fragment is shown, so the framework can
                    // restore it when the fragment is recreated.
                    arguments = Bundle()
                        .also {
                            it.putSerializable(
                                "key_argument",
                                Argument(
                                    companyIconUrl = companyIconUrl,
                                    companyName = companyName,
                                    vehicleNumber = vehicleNumber,
                                    sentDateTime = sentDateTime,
                                    message = message,
                                    reason = reason
                                )
                            )
                        }
                }
        }
    }
}

/*
 * Builds a DatetimeViewModel from the arguments that create packs and the current Tokyo time, then
 * binds the wheel layout to it. The dialog dismisses when the view model raises its close event.
 * start runs again each time the view is created.
 */
package jp.co.bellavex.elrirel.activity.bookingchange.datetime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.booking.model.AvailableState
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.BookingDatetimeBinding
import org.koin.android.ext.android.get
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

/**
 * The booking date-time picker of the order screen (BookingDatetimeBinding over DatetimeViewModel):
 * its choice, or the removal of the booking, goes to the app's ResultHolder.
 */
class BookingDatetimeDialogFragment : DialogFragment() {

    /**
     * Scoped to this dialog, so the model survives rotation; start below is still called again on
     * each onCreateView.
     */
    private val viewModel: DatetimeViewModel by lazy { ViewModelProvider(this).get(DatetimeViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws if the fragment was made without create.
        val arguments = requireArguments()
        // Days and hours as the order screen shows them, in Japan time.
        val now = OffsetDateTime.now(ZoneId.of("Asia/Tokyo"))
        viewModel.start(
            arguments.getSerializable(KEY_STATE) as AvailableState,
            get(),
            (arguments.getSerializable(KEY_INITIAL) as OffsetDateTime).withOffsetSameInstant(now.offset),
            now
        )
        val binding: BookingDatetimeBinding = DataBindingUtil.inflate(inflater, R.layout.booking_datetime, container, false)
        binding.setViewModel(viewModel)
        // The view's lifecycle, not the fragment's, so observers end with the view and are not
        // doubled when it is recreated.
        binding.lifecycleOwner = viewLifecycleOwner
        // Closing is driven only by the view model; the fragment has no button handling of its
        // own.
        viewModel.getCloseEvent().observe(viewLifecycleOwner, Observer { dismiss() })
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The three wheels and the button take the screen's width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        private const val KEY_STATE = "key_state"
        private const val KEY_INITIAL = "key_initial"

        /** The picker for the state's company, starting at [initial]. */
        fun create(state: AvailableState, initial: OffsetDateTime) = BookingDatetimeDialogFragment().apply {
            // Both values are stored as Serializable and cast back to their types in onCreateView.
            arguments = bundleOf(KEY_STATE to state, KEY_INITIAL to initial)
        }
    }
}

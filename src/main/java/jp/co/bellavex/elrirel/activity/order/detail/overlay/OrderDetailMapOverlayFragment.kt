/*
 * Inflates the map overlay layout bound to the overlay view model, and relays events between view
 * models shared with the host activity. The map's hide-loading event clears the overlay's
 * progress. Its route-detail event asks the parameter view model to show route detail. The
 * overlay's fit-route event asks the map to fit its route. Booking date-time results from the
 * holder resolved through the activity set the overlay's booking time.
 */
package jp.co.bellavex.elrirel.activity.order.detail.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.OrderDetailActivity
import jp.co.bellavex.elrirel.activity.bookingchange.datetime.ChangeResult
import jp.co.bellavex.elrirel.activity.bookingchange.datetime.ResultHolder
import jp.co.bellavex.elrirel.activity.order.detail.map.OrderDetailViewModel
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel
import jp.co.bellavex.elrirel.databinding.FragmentOrderDetailMapOverlayBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@Keep
class OrderDetailMapOverlayFragment : Fragment() {
    /**
     * Koin's sharedViewModel scopes these to the host activity, so other fragments of that
     * activity see the same instances.
     */
    private val viewModel: OverlayViewModel by sharedViewModel()
    private val mapViewModel: OrderDetailViewModel by sharedViewModel()
    private val orderParameterViewModel: OrderParameterViewModel by sharedViewModel()

    private lateinit var dataBinding: FragmentOrderDetailMapOverlayBinding

    // Resolved through the hosting activity.
    private val orderDetailBookingDateTimeResultHolder: ResultHolder by lazy {
        (activity as OrderDetailActivity).get()
    }

    private fun observeBookingDateTimeViewModel() {
        // Any result other than Changed sets null, and a null booking time hides the overlay's
        // booking time panel.
        orderDetailBookingDateTimeResultHolder.getResult().observe(viewLifecycleOwner, Observer { result ->
            viewModel.setBookingDateTime((result as? ChangeResult.Changed)?.newBookingDateTime)
        })
    }

    private fun observeMapViewModel() {
        mapViewModel.event.run {
            onHideLoading.observe(viewLifecycleOwner, Observer {
                viewModel.hideLoading()
            })
            onShowRouteDetail.observe(viewLifecycleOwner, Observer {
                orderParameterViewModel.showRouteDetail()
            })
        }
    }

    // region ViewModel

    private fun observeViewModel() {
        viewModel.emptyState.run {
            onFitRouteBounds.observe(viewLifecycleOwner, Observer {
                mapViewModel.fitRouteBounds()
            })
        }
    }

    // endregion

    // region Fragment Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_order_detail_map_overlay, container, false)
        dataBinding.setOverlayViewModel(viewModel)
        // Without a lifecycle owner, the LiveData expressions in the layout would not update.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and added again when the view is recreated.
        observeViewModel()
        observeMapViewModel()
        observeBookingDateTimeViewModel()
    }

    // endregion
}

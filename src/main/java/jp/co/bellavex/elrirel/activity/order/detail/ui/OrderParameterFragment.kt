/*
 * Inflates the order parameters with data binding and gives the binding the view model shared with
 * the hosting activity. It then wires taps and view-model events to dialogs and the fare statement
 * screen. Every observer uses viewLifecycleOwner, so observers go away with the view, and a
 * recreated view registers fresh ones without stacking. It also reports the view's height to
 * SizeViewModel whenever that height changes.
 */
package jp.co.bellavex.elrirel.activity.order.detail.ui

import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import android.widget.TextView
import androidx.lifecycle.Observer
import h.a.a.a.a.coupon.CouponState
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.detailed_statement.DetailedStatementActivity
import jp.co.bellavex.elrirel.activity.orderdetail2.FetchCompaniesErrorDialog
import jp.co.bellavex.elrirel.databinding.FragmentOrderParameterBinding
import jp.co.bellavex.elrirel.viewmodel.SizeViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The order parameters (company and car type, time, fare, payment) and the order button: the
 * order screen's destination once the companies are fetched.
 */
class OrderParameterFragment : Fragment() {

    /**
     * sharedViewModel scopes this to the activity, so the activity and its other fragments see the
     * same instance and the same events.
     */
    private val viewModel: OrderParameterViewModel by sharedViewModel()

    // The parameters' height, which the order screen's map keeps clear
    private val sizeViewModel: SizeViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentOrderParameterBinding>(inflater, R.layout.fragment_order_parameter, container, false)
        binding.setViewModel(viewModel)
        // Binding expressions only react to LiveData changes when a lifecycle owner is set.
        binding.lifecycleOwner = viewLifecycleOwner
        // Fetching the companies failed (a booking time out of range, say): the error dialog, whose
        // dismissal the activity sees under the same tag.
        viewModel.events.fetchError.observe(viewLifecycleOwner, Observer { FetchCompaniesErrorDialog(this).showFetchError(it) })
        // No company near the pickup: the not-found dialog.
        DetailViewBinder(this).observeViewModel(viewLifecycleOwner, viewModel)
        // The coupon row names the chosen coupon's amount.
        viewModel.outputs.coupon.observe(viewLifecycleOwner, Observer { coupon ->
            binding.getRoot().findViewById<TextView>(R.id.coupon_label).text = (coupon as? CouponState.Applied)
                ?.let { getString(R.string.lable_coupon_value, it.coupon.amount) } ?: getString(R.string.label_coupon)
        })
        // The fare opens its statement.
        binding.noteText.setOnClickListener { viewModel.showFareInfo() }
        // Each RouteInfo the view model posts starts the statement screen for that route.
        viewModel.events.fareStatement.observe(viewLifecycleOwner, Observer { startActivity(DetailedStatementActivity.createIntent(requireContext(), it)) })
        // The time opens the booking time picker.
        binding.titleText.setOnClickListener { viewModel.showDatetimePicker() }
        // Only a change of height is reported. A relayout from 400 to 460 pixels tall sets
        // Size(width, 460), while a change of width alone, or a relayout at the same height, sets
        // nothing. The first layout starts from zero height, so it is reported too.
        binding.getRoot().addOnLayoutChangeListener { view, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (bottom - top != oldBottom - oldTop) sizeViewModel.setSize(Size(view.width, bottom - top))
        }
        // getRoot(): the binding also has a view field named root.
        return binding.getRoot()
    }
}

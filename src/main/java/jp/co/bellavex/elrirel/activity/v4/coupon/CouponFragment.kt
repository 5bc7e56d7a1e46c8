/*
 * Shows a paged list of coupons with a code-entry box, either just for viewing or for choosing a
 * coupon that is sent back to the host activity as a result. The two factory functions store the
 * mode, the screen source and, when selecting, the current coupon state and a payment flag in the
 * arguments, which lazy properties read back on first use. onViewCreated builds the view bindings
 * and adapter, hands the navigator to the view model, and only then attaches the LiveData
 * observers, the search box and the select actions. After that it sends a screen tracking event.
 * View-model LiveData drives the list contents, the total count, input clearing, loading display
 * and the adapter's network state, and an activity-scoped TriggerViewModel requests reloads.
 */
package jp.co.bellavex.elrirel.activity.v4.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.view.visibility
import com.jakewharton.rxbinding2.widget.text
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.coupon.r.CouponVisibility
import jp.co.bellavex.elrirel.extensions.removeLoadingFailedFragment
import jp.co.bellavex.elrirel.extensions.showDefaultErrorDialog
import jp.co.bellavex.elrirel.extensions.showLoadingFailedFragment
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.extensions.showThrowableDialog
import jp.co.bellavex.elrirel.viewmodel.TriggerViewModel
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent
import app.location.Coupon
import jp.co.taxi.core.domain.coupon.CouponAction
import h.a.a.a.a.coupon.ScreenSource
import h.a.a.a.a.coupon.CouponState
import app.loading.LoadState
import jp.co.taxi.core.domain.tracking.toPageSource
import jp.co.taxi.core.domain.tracking.toSelectionMode
import kotlinx.android.synthetic.main.fragment_coupon.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class CouponFragment : Fragment(R.layout.fragment_coupon) {

    companion object {

        /**
         * Stores only the action and route, so couponState later reads as null and createAdapter
         * falls back to true for the payment flag.
         */
        fun createLook(couponRouter: ScreenSource): CouponFragment {

            return CouponFragment().apply {
                arguments = bundleOf(
                    "key_action" to CouponAction.LOOK,
                    "key_coupon_route" to couponRouter
                )
            }
        }

        fun createSelect(
            couponState: CouponState,
            selectedPayment: Boolean,
            couponRouter: ScreenSource
        ): CouponFragment {

            return CouponFragment().apply {
                arguments = bundleOf(
                    "key_selected_payment" to selectedPayment,
                    "key_coupon_state" to couponState,
                    "key_action" to CouponAction.SELECT,
                    "key_coupon_route" to couponRouter
                )
            }
        }
    }

    /**
     * All observers use viewLifecycleOwner, so they detach when the view is destroyed.
     * TriggerViewModel is taken from the activity's store, so any component of the same activity
     * emitting on trigger makes this list reload.
     */
    private fun bindObservers(
        binding: CouponVisibility,
        couponAdapter: CouponAdapter
    ) {

        viewModel.run {

            couponPages.observe(
                viewLifecycleOwner,
                { couponList -> updateCouponList(couponAdapter, binding, couponList) }
            )

            couponCount.observe(
                viewLifecycleOwner,
                { couponCount -> showTotalCount(this@CouponFragment, couponCount) }
            )

            getAddedEvent().observe(
                viewLifecycleOwner,
                { resetBinding(binding, it) }
            )

            detailState.observe(
                viewLifecycleOwner,
                { onRefreshState(this@CouponFragment, it) }
            )

            usageState.observe(viewLifecycleOwner, { updateAdapterState(couponAdapter, it) })
        }

        ViewModelProvider(requireActivity())
            .get(TriggerViewModel::class.java)
            .trigger
            .observe(
                viewLifecycleOwner,
                { reloadCoupons(this@CouponFragment, it) }
            )
    }

    /**
     * An empty page list only switches to the register form and is not submitted, so the adapter
     * keeps whatever list it showed before.
     */
    private fun updateCouponList(
        couponAdapter: CouponAdapter,
        binding: CouponVisibility,
        couponList: PagedList<Coupon>
    ) {

        if (couponList.isEmpty()) {
            binding.showRegisterForm()
        } else {
            couponAdapter.submitList(couponList)
            binding.showCouponList()
        }
    }

    /**
     * Formats the count into the label string, for example 3 is passed as the single format
     * argument.
     */
    private fun showTotalCount(fragment: CouponFragment, couponCount: Int) {

        fragment.number_of_coupons.text =
            fragment.resources.getString(R.string.label_total_number_of_coupons, couponCount)
    }

    private fun resetBinding(binding: CouponVisibility, it: Unit) {
        binding.clearInput()
    }

    /**
     * LOADING, LOADED and FAILED each map to a fixed sequence of navigator calls.
     */
    private fun onRefreshState(fragment: CouponFragment, state: LoadState) {
        Timber.d("new refreshState state = " + state.name)

        when (state) {

            LoadState.LOADING -> fragment.navigator.showLoading()

            LoadState.LOADED -> fragment.navigator.run {
                showEmptyState()
                hideLoading()
            }

            LoadState.FAILED -> fragment.navigator.run {
                hideLoading()
                openCouponContainer()
            }
        }
    }

    private fun updateAdapterState(couponAdapter: CouponAdapter, state: LoadState) {
        couponAdapter.setNetworkState(state)
    }

    private fun reloadCoupons(fragment: CouponFragment, it: Unit?) {
        fragment.viewModel.loadCoupons()
    }

    /**
     * Read on first access; requireArguments throws if no arguments were set, and the cast fails
     * if the key is absent.
     */
    private val router: ScreenSource by lazy {
        requireArguments().getSerializable("key_coupon_route") as ScreenSource
    }

    private val tracker: EventTracker by inject()

    private val action: CouponAction by lazy {
        requireArguments().getSerializable("key_action") as CouponAction
    }

    /**
     * Nullable cast, so a fragment made by createLook, which has no state key, gets null here.
     */
    private val couponState: CouponState? by lazy {

        requireArguments().getSerializable("key_coupon_state") as CouponState?
    }

    private val viewModel: CouponViewModel by viewModel()

    /**
     * The view model receives this through bind, and this class also calls it from onRefreshState
     * and the coupon selection paths.
     */
    private val navigator = object : LoadStateListener {

        override fun showLoading() {
            requireActivity().showProgress()
        }

        override fun hideLoading() {
            requireActivity().showDefaultErrorDialog()
        }

        override fun showError(throwable: Throwable) {
            requireActivity().showThrowableDialog(throwable)
        }

        fun showEmptyState() {
            requireActivity().removeLoadingFailedFragment()
        }

        // Puts the state under "key_coupon_state" with RESULT_OK and finishes the host activity,
        // so each selection path closes the screen.
        fun returnCouponResult(coupon: CouponState) {
            requireActivity().run {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("key_coupon_state", coupon)
                })
                finish()
            }
        }

        fun openCouponContainer() {
            requireActivity().showLoadingFailedFragment(R.id.container)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setupViews()

        tracker.trackLegacyEvent(
            LegacyTrackingEvent.Screen.CouponList(router.toPageSource(), action.toSelectionMode())
        )
    }

    /**
     * The adapter is attached and the view model bound before bindObservers, so the first
     * couponPages emission already has an adapter to receive it.
     */
    private fun setupViews() {

        // Each argument is an RxBinding consumer that sets a view's visibility or the input's
        // text, so the bindings can change the screen without holding the views.
        val visibility = CouponVisibility(
            not_use_coupon.visibility(),
            check_image.visibility(),
            no_have_coupon_layout.visibility(),
            coupon_list_layout.visibility(),
            input_coupon_code.text()
        )

        val couponAdapter = createAdapter()
        coupon_recycler_view.adapter = couponAdapter

        coupon_recycler_view.layoutManager =
            LinearLayoutManager(requireContext())

        initViewModel(visibility)

        bindObservers(binding = visibility, couponAdapter = couponAdapter)

        setupSearchInput()

        setupSelectAction()
    }

    /**
     * Registering as a lifecycle observer lets the view model react to this fragment's lifecycle
     * events; bind gives it the navigator, the bindings and the route.
     */
    private fun initViewModel(visibility: CouponVisibility) {

        lifecycle.addObserver(viewModel)

        viewModel.bind(navigator, visibility, router)
    }

    /**
     * Only SELECT mode wires the "not use" button; LOOK mode calls hideLoading instead.
     */
    private fun setupSelectAction() {

        if (action == CouponAction.SELECT) {

            not_use_coupon.setOnClickListener { onNotUseCouponClicked(this, it) }
            viewModel.showLoading(couponState is CouponState.Empty)
        } else {
            viewModel.hideLoading()
        }
    }

    /**
     * Returns the Empty state, which also finishes the activity.
     */
    private fun onNotUseCouponClicked(fragment: CouponFragment, view: View) {
        fragment.navigator.returnCouponResult(CouponState.Empty)
    }

    /**
     * The applied coupon is set only when couponState is Applied. A missing payment flag defaults
     * to true. A tap then returns a result only when that flag is true and the coupon is non-null,
     * after sending a SelectCoupon event.
     */
    private fun createAdapter(): CouponAdapter {

        val oAppliedCoupon = (couponState as? CouponState.Applied)?.coupon

        val selectedPayment = requireArguments().getBoolean("key_selected_payment", true)

        val paymentSelectedListener: (Coupon?) -> Unit = { coupon ->
            if (selectedPayment && coupon != null) {
                tracker.trackLegacyEvent(
                    LegacyTrackingEvent.Action.SelectCoupon(coupon.id.value, router.toPageSource())
                )
                navigator.returnCouponResult(CouponState.Applied(coupon))
            }
        }
        return CouponAdapter(
            oAppliedCoupon,
            selectedPayment,
            action == CouponAction.SELECT,
            paymentSelectedListener,
            viewModel::onRetry
        )
    }

    private fun setupSearchInput() {

        input_coupon_code.setOnEditorActionListener { v, actionId, event ->

            onSearchAction(this, v, actionId, event)
        }
    }

    /**
     * Only IME_ACTION_DONE is consumed, by returning true. Any other action returns false, so the
     * default editor handling still runs. The text is read from input_coupon_code and passed on as
     * typed, even when it is empty.
     */
    private fun onSearchAction(
        fragment: CouponFragment,
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {

        return when (actionId) {

            EditorInfo.IME_ACTION_DONE -> {

                fragment.viewModel.addCoupon(
                    fragment.input_coupon_code.text.toString()
                )
                true
            }
            else -> {
                false
            }
        }
    }
}

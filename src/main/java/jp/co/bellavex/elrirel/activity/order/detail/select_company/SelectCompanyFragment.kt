/*
 * Lists the companies available for an order and lets the user pick one. onViewCreated binds the
 * layout and sets up the adapter with the current selection. It then initializes the view model
 * from the navigation arguments, starts observing, and loads companies for the pickup place, the
 * optional drop-off and the booking time. A chosen company id pops this screen and goes to the
 * shared order parameter view model. A conflict from the view model opens a confirmation dialog,
 * and its result comes back through an activity-scoped view model keyed by the dialog's tag.
 */
package jp.co.bellavex.elrirel.activity.order.detail.select_company

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import app.util2.GraphQlId
import jp.co.elrirel.brooklyn.domain.company.ConflictCondition
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel
import jp.co.bellavex.elrirel.databinding.FragmentSelectCompanyBinding
import jp.co.bellavex.elrirel.ui.PaymentLabelFormatter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectCompanyFragment : Fragment(R.layout.fragment_select_company) {

    /**
     * This view model belongs to this fragment, while orderParameterViewModel is shared with the
     * host, so the selection outlives this screen.
     */
    private val viewModel: SelectCompanyViewModel by viewModel()
    private val orderParameterViewModel: OrderParameterViewModel by sharedViewModel()
    private val args: SelectCompanyFragmentArgs by navArgs()
    private val binder: CompanySelectionBinder by inject()

    /**
     * Pops the back stack first and then hands the id to the shared view model, which is still
     * alive after this screen is gone.
     */
    private fun onCompanySelected(companyId: GraphQlId) {
        findNavController().popBackStack()
        orderParameterViewModel.selectCompanyById(companyId.graphQL)
    }

    /**
     * Builds the row divider with a left inset from the dimen_8dp resource and no divider after
     * the last row.
     */
    private fun ListDividerDecoration(context: Context): RecyclerView.ItemDecoration =
        jp.co.bellavex.elrirel.ui.ListDividerDecoration(
            color = ContextCompat.getColor(context, R.color.divider),
            leftInset = context.resources.getDimensionPixelSize(R.dimen.dimen_8dp),
            dividerHeight = context.resources.getDimensionPixelSize(R.dimen.divider_height),
            drawLast = false
        )

    // conflict-condition
    private fun observeConflictConditions() {
        // Asks for the view model under the same key the dialog is shown with, so both sides get
        // one instance in the activity. A different key would create a separate instance, and
        // results would never reach this observer.
        val vm =
            ViewModelProvider(requireActivity()).get(
                CONFLICT_CONDITION_FRAGMENT_TAG,
                ConflictConditionViewModel::class.java
            )

        // Bound to the view lifecycle, so the observer is removed when the view is destroyed and
        // added again on the next onViewCreated.
        vm.conflictEvents.observe(viewLifecycleOwner) {
            handleConflictResult(it)
        }
    }

    private fun handleConflictResult(result: ConflictConditionViewModel.Result) {
        // Only a change of condition is handled. If the dialog's bundle holds a company id under
        // key-company-id, that id is posted back to the view model as a selection. A cancel, a
        // null bundle or a missing id does nothing.
        when (result.status) {
            ConflictConditionViewModel.ConflictAction.CHANGE_CONDITION -> {
                result.data?.getSerializable("key-company-id")?.let {
                    viewModel.postSelectCompanyId(it as GraphQlId)
                }
            }
            else -> {
            }
        }
    }
    // conflict-condition end

    private fun handleSelectedCompany(companyId: GraphQlId) = onCompanySelected(companyId)

    private fun observeViewModel() {
        // Each emitted company id closes this screen through onCompanySelected, and each
        // navigation event carries a ConflictCondition that opens the dialog.
        viewModel.selectCompanyId.observe(viewLifecycleOwner, this::handleSelectedCompany)
        viewModel.navigationEvent.observe(viewLifecycleOwner) { showConflictDialog(it) }
    }

    /**
     * Shown with the shared tag, which the dialog also uses as its view model key.
     */
    private fun showConflictDialog(conflictCondition: ConflictCondition) {
        ConflictConditionDialogFragment.newInstance(
            R.string.dialog_message_confirm_unsetting_order_condition,
            conflictCondition
        ).show(
            parentFragmentManager,
            CONFLICT_CONDITION_FRAGMENT_TAG
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the view has no binding for this layout, the method returns early and the list,
        // toolbar and observers are never set up.
        val binding = DataBindingUtil.bind<FragmentSelectCompanyBinding>(view) ?: return
        binding.setCompany(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner

        val context = binding.companyList.context
        binding.companyList.adapter =
            CompanyListAdapter(
                viewModel,
                selectedCompanyId = args.selectCompanyParameter.selectedCompanyId
            )
        binding.companyList.addItemDecoration(
            ListDividerDecoration(
                context
            )
        )

        val toolbar = binding.toolbar
        toolbar.setupWithNavController(findNavController())
        toolbar.setNavigationIcon(R.drawable.ico_clear)

        // Every value comes from the navigation arguments, and the call runs before the observers
        // are registered and before loading starts.
        viewModel.initialize(
            PaymentLabelFormatter(
                provider = get(),
                orderType = args.selectCompanyParameter.orderType,
                selectedPayment = args.selectCompanyParameter.payment,
                selectedOption = args.selectCompanyParameter.carType,
                couponEnabled = args.selectCompanyParameter.usableCoupon,
                arrivalState = args.selectCompanyParameter.actionAfterArrivalKeyName,
                fixedFareEnabled = args.selectCompanyParameter.isSelectedPreFixedFare
            ),
            args.selectCompanyParameter.selectedCompanyId,
            args.selectCompanyParameter.displayChangeCompanyInfo
        )

        observeViewModel()
        observeConflictConditions()

        // The drop-off location is passed as null when the arguments have no drop-off address.
        viewModel.loadCompanies(
            pickupLocation = args.selectCompanyParameter.pickupAddress.location,
            dropoffLocation = args.selectCompanyParameter.dropoffAddress?.location,
            time = args.selectCompanyParameter.bookingDateTime
        )

        // The injected binder is connected last, with the same arguments, view lifecycle and view
        // model the rest of the screen uses.
        binder.bind(
            arguments = args.selectCompanyParameter,
            lifecycle = viewLifecycleOwner,
            viewModel = viewModel
        )
    }

    companion object {
        /**
         * Used by both showConflictDialog and observeConflictConditions; this shared key is what
         * links the dialog's result to this screen's observer.
         */
        private const val CONFLICT_CONDITION_FRAGMENT_TAG = "tag-conflict-condition"
    }
}

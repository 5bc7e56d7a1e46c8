/*
 * Shows the online payment button, bound to OnlinePaymentViewModel through data binding. A payment
 * event from the view model opens RegisterCreditCardActivity for a result. When that returns
 * RESULT_OK, the host activity is finished and the payment list opens in the NET_PAY_EDITOR scene.
 * Each progress value from the activity-scoped ProgressViewModel is copied into the view model's
 * paymentAmount, so the tap analytics carry the current page.
 */
package jp.co.bellavex.elrirel.activity.progress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import payment.display.PaymentListParameter
import payment.display.UseScene

import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.creditcard.RegisterCreditCardActivity
import jp.co.bellavex.elrirel.activity.v4.payment.PaymentListActivity
import jp.co.bellavex.elrirel.databinding.FragmentOnlinePaymentBinding

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnlinePaymentFragment : Fragment() {

    private val viewModel by viewModel<OnlinePaymentViewModel>()
    /**
     * sharedViewModel is scoped to the host activity, so this fragment and the content fragment
     * see the same ProgressViewModel.
     */
    private val walkThroughViewModel by sharedViewModel<ProgressViewModel>()

    private fun handleActivityResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            // The host is finished before the payment list starts, so leaving the list does not
            // return to this screen; a result other than RESULT_OK changes nothing.
            requireActivity().finish()
            openPaymentEditor()
        }
    }

    private fun openLogin() {
        startActivityForResult(Intent(requireContext(), RegisterCreditCardActivity::class.java), LOGIN_REQUEST_CODE)
    }

    private fun openPaymentEditor() {
        startActivity(PaymentListActivity.createIntent(requireContext(), PaymentListParameter(UseScene.NET_PAY_EDITOR)))
    }

    private fun observeViewModel() {
        // These observers are tied to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and added afresh in the next onViewCreated without doubling up.
        viewModel.getPaymentEvent().observe(viewLifecycleOwner) { openLogin() }

        // Setting value directly is allowed here because LiveData observers are called on the main
        // thread.
        walkThroughViewModel.progress.observe(viewLifecycleOwner) { viewModel.getPaymentAmount().value = it }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only LOGIN_REQUEST_CODE is acted on; results for any other request code are ignored.
        when (requestCode) {
            LOGIN_REQUEST_CODE -> handleActivityResult(resultCode)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentOnlinePaymentBinding>(
            inflater, R.layout.fragment_online_payment, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    companion object {
        private const val LOGIN_REQUEST_CODE = 1

        fun newInstance(): Fragment {
            return OnlinePaymentFragment()
        }
    }
}

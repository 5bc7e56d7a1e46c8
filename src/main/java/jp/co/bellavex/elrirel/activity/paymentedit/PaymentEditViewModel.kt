package jp.co.bellavex.elrirel.activity.paymentedit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import app.account.MemberProfile
import apiresponse.ApiError
import payment.display.DisplayPayment

/**
 * Receives its collaborators through start rather than the constructor, so start must run before
 * any other method.
 */
class PaymentEditViewModel(private var interactor: MemberProfile) : ViewModel() {

    private lateinit var navigator: PaymentEditNavigator
    private lateinit var payment: DisplayPayment
    private lateinit var binding: PaymentEditBinding
    lateinit var disposables: CompositeDisposable

    private val resultLiveData = MutableLiveData<ApiError>()
    val result: LiveData<ApiError>
        get() = resultLiveData

    /**
     * Every later call relies on these lateinit fields being set here.
     */
    fun start(navigator: PaymentEditNavigator, payment: DisplayPayment, binding: PaymentEditBinding) {
        this.navigator = navigator
        this.payment = payment
        this.binding = binding
        this.disposables = CompositeDisposable()
        binding.setPaymentImage(payment.payment.amount)

        // Google Pay payments get only the info links; card payments get details and editing.
        if (payment is DisplayPayment.GooglePayDisplay) {
            binding.showDPaymentLinks()
        } else if (payment is DisplayPayment.CardDisplay) {
            binding.bind(payment)
            binding.showCreditCardEdit()
            // Business cards show the name of the first address; first() throws if the list is
            // empty.
            if (payment.payment.coupon.isCorporate) {
                binding.showOrganization(interactor.addresses.first().name)
            }
        }
    }

    fun save(cardName: String) {
        navigator.close()
        // This cast throws ClassCastException for anything that is not a card payment.
        val cardId = (payment as DisplayPayment.CardDisplay).payment.coupon.carId
        throw NullPointerException()
    }

    fun delete() {
        val paymentId = payment.payment.title
        throw NullPointerException()
    }

    fun discard() {
        throw NullPointerException()
    }

}

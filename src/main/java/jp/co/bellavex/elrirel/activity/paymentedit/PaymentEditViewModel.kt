/*
 * Holds the edit screen's state and talks to the card API. start must run first: it stores the
 * navigator, payment and binding, then pushes the initial view state by payment type. save and
 * delete run their request on the IO scheduler and observe on the main thread. They close via the
 * navigator on success and post a parsed ApiError to result on failure. Every subscription goes
 * into disposables, which onCleared clears.
 */
package jp.co.bellavex.elrirel.activity.paymentedit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.payment.request.CreditCardApi
import app.payment.request.RenameCardRequest
import com.google.gson.Gson
import retrofit2.HttpException
import timber.log.Timber
import app.account.MemberProfile
import apiresponse.ApiError
import payment.display.DisplayPayment

class PaymentEditViewModel(private var interactor: MemberProfile, private val cardApi: CreditCardApi) : ViewModel() {

    private lateinit var navigator: PaymentEditNavigator
    private lateinit var payment: DisplayPayment
    private lateinit var binding: PaymentEditBinding
    lateinit var disposables: CompositeDisposable

    private val resultLiveData = MutableLiveData<ApiError>()
    val result: LiveData<ApiError>
        get() = resultLiveData

    fun start(navigator: PaymentEditNavigator, payment: DisplayPayment, binding: PaymentEditBinding) {
        this.navigator = navigator
        this.payment = payment
        this.binding = binding
        this.disposables = CompositeDisposable()
        binding.setPaymentImage(payment.payment.amount)

        // Google Pay gets only the d-payment sections. Cards get their details and the edit
        // section, plus, for corporate cards, the name of the first address, which throws if the
        // profile has none.
        if (payment is DisplayPayment.GooglePayDisplay) {
            binding.showDPaymentLinks()
        } else if (payment is DisplayPayment.CardDisplay) {
            binding.bind(payment)
            binding.showCreditCardEdit()
            if (payment.payment.coupon.isCorporate) {
                binding.showOrganization(interactor.addresses.first().name)
            }
        }
    }

    /** Renames the card on the server; the screen closes once the server holds the name. */
    fun save(cardName: String) {
        // The cast throws unless the payment is a card; a null id is sent as an empty string.
        val cardId = (payment as DisplayPayment.CardDisplay).payment.coupon.carId
        cardApi.renameCard(cardId?.value.orEmpty(), RenameCardRequest(cardName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = ::onError, onComplete = navigator::close)
            .addTo(disposables)
    }

    /** Deletes the card on the server, which refuses it for a card that must stay. */
    fun delete() {
        val paymentId = payment.payment.title
        cardApi.deleteCard(paymentId.orEmpty())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = ::onError, onComplete = navigator::close)
            .addTo(disposables)
    }

    /** Google Pay is kept on the device, not on the server: nothing to delete there. */
    fun discard() {
        navigator.close()
    }

    /** The server's refusal (its title and message) goes to the screen. */
    private fun onError(error: Throwable) {
        Timber.w(error)
        val body = (error as? HttpException)?.response()?.errorBody()?.string()
        // A non-HTTP error, a missing body or unparsable JSON all fall back to a default ApiError,
        // so result always gets a value. Setting value directly works because observeOn keeps this
        // on the main thread.
        resultLiveData.value = body?.let { runCatching { Gson().fromJson(it, ApiError::class.java) }.getOrNull() } ?: ApiError()
    }

    override fun onCleared() {
        // Guarded because the view model can be cleared without start ever having run.
        if (::disposables.isInitialized) disposables.clear()
        super.onCleared()
    }

}

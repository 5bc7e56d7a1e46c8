/*
 * Loads the user's referral code with one GET and exposes it, with the screen's events, as
 * MutableLiveData. Only one load is kept at a time: starting another disposes the one before, and
 * clearing the view model disposes the last. The share and copy actions only post events; the
 * screen does the rest.
 */
package jp.co.bellavex.elrirel.activity.share

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.tracker.PolicyEvent
import retrofit2.http.GET
import java.io.IOException

/**
 * The user's referral coupon code from the server, and the share and copy actions of the screen.
 */
class CouponFriendReferralViewModel(private val api: ReferralCodeApi) : ViewModel() {

    /**
     * Has no value until a load succeeds. A failed load leaves the previous code in place.
     */
    val referralCouponCode = MutableLiveData<String?>()

    /** The code that goes into the shared message. */
    val couponCode: LiveData<String?> get() = referralCouponCode

    /**
     * Carries the failure wrapped, with the original error as its cause.
     */
    val errorEvent = MutableLiveData<Throwable>()
    val shareIntentEvent = MutableLiveData<Intent>()
    val tracksEvent = MutableLiveData<PolicyEvent>()
    val reloadEvent = MutableLiveData<Unit>()
    val showCopyDialog = MutableLiveData<Unit>()

    private var request: Disposable? = null

    /**
     * A network failure comes back as NetworkFailure, any other failure as ServerInternalError.
     */
    fun loadCouponCode() {
        request?.dispose()
        request = api.fetchReferralCode()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { referralCouponCode.value = it.couponCode }, onError = {
                errorEvent.value = if (it is IOException) NetworkFailure(it) else ServerInternalError(it)
            })
    }

    /**
     * reloadEvent is set before the new load starts, so the screen can reset ahead of the answer.
     */
    fun retryLastAction() {
        reloadEvent.value = Unit
        loadCouponCode()
    }

    /**
     * Asks the system to pick the app the plain-text message goes to.
     */
    fun onShareClick() {
        // The system lists apps that can send plain text. The result is an intent for the chosen
        // app, the kind CouponFriendReferralIntentFactory.create takes as picked.
        shareIntentEvent.value = Intent(Intent.ACTION_PICK_ACTIVITY)
            .putExtra(Intent.EXTRA_INTENT, Intent(Intent.ACTION_SEND).setType("text/plain"))
    }

    fun onCopyClick() {
        showCopyDialog.value = Unit
    }

    override fun onCleared() {
        request?.dispose()
    }

    /**
     * Gson fills couponCode from the JSON key of the same name.
     */
    class ReferralCode(@SerializedName("couponCode") val couponCode: String)

    interface ReferralCodeApi {
        @GET("/v3/users/me/referral_code")
        fun fetchReferralCode(): Single<ReferralCode>
    }
}

class NetworkFailure(cause: Throwable) : Exception(cause)

class ServerInternalError(cause: Throwable) : Exception(cause)

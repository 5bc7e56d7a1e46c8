package app.payment.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import payment.display.PaymentState
import payment.display.ReceiptInfo
import retrofit2.http.GET

/**
 * The d payment approval's status from the server: approved, or the forms still to post.
 */
class ObservableSource(private val api: ApprovalStatusApi) {
     fun observe(): Single<PaymentState> = api.fetchApprovalStatus().map {
          if (it.approved) PaymentState.IdleState() else PaymentState.LoadedState(it.receipt)
     }
}

interface ApprovalStatusApi {
     @GET("v3/payments/d_payment/approval")
     fun fetchApprovalStatus(): Single<ApprovalStatus>
}

class ApprovalStatus(
     @SerializedName("approved") val approved: Boolean,
     @SerializedName("receipt") val receipt: ReceiptInfo?
)

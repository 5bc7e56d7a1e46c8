package jp.co.bellavex.elrirel.payment

import android.app.Activity
import android.content.Intent
import payment.request.MerchantInfo
import payment.request.PaymentDataRequest
import payment.request.PaymentResponse
import payment.request.TransactionInfo
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.gson.Gson
import jp.co.bellavex.elrirel.util.payment.CardPaymentMethodFactory
import jp.co.bellavex.elrirel.util.payment.WalletClientFactory

/**
 * Payment handler.
 */
class GooglePayHandler(private val activity: Activity) : PaymentHandler() {
    /**
     * An instance of {@link PaymentsClient} used to interact with the Google Pay API.
     */
    private val paymentsClient: PaymentsClient = WalletClientFactory(activity).createPaymentsClient()

    /**
     * Creates instance of {@link PaymentDataRequest} from request module.
     */
    private val paymentDataRequest: com.google.android.gms.wallet.PaymentDataRequest
        get() {
            // The request is built as a module object, serialised with Gson and reparsed into the
            // Wallet type, so field names must match the Google Pay JSON format.
            return com.google.android.gms.wallet.PaymentDataRequest.fromJson(
                Gson().toJson(
                    PaymentDataRequest(
                        // API version 2.0
                        2,
                        0,
                        merchantInfo = MerchantInfo("YOUR_MERCHANT_ID"),
                        allowedPaymentMethods = listOf(CardPaymentMethodFactory().createCardPaymentMethod()),
                        transactionInfo = TransactionInfo(
                            currencyCode = "JPY",
                            totalPriceStatus = "NOT_CURRENTLY_KNOWN"
                        )
                    )
                )
            )
        }

    /**
     * Initiate Google Pay payment.
     *
     * @param loadPaymentDataRequestCode the request code used to start the payment data Activity.
     */
    override fun startPayment(loadPaymentDataRequestCode: Int): Boolean {
        // Initialize a Google Pay API request which identifies the payment method(s) and restrictions
        // acceptable for the transaction and the transaction details.
        val request = paymentDataRequest

        // Since loadPaymentData may show the UI asking the user to select a payment method, we use
        // AutoResolveHelper to wait for the user interacting with it. Once completed, onActivityResult
        // will be called.
        AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), activity, loadPaymentDataRequestCode)
        // Returning true only means the flow was started; the payment data or a failure arrives
        // through onActivityResult with this request code.
        return true
    }

    /**
     * Companion object of {@link GooglePayHandler}.
     * This object has methods to leverage data.
     */
    companion object {
        /**
         * Parses the payment data and extracts payment token from the payment data.
         *
         * @param intent the result Intent containing the payment data to be parsed.
         */
        fun parseToken(intent: Intent): String? {
            // Any failure while reading or parsing the result, including malformed JSON, yields
            // null instead of throwing.
            return runCatching {
                // With no PaymentData in the intent, data is null and Gson returns null, so a null
                // token follows.
                val data = PaymentData.getFromIntent(intent)?.toJson()
                val paymentMethodJsonObject = Gson()
                    .fromJson(data, PaymentResponse::class.java)
                // Each nested field may be absent from the response, so a gap anywhere gives null
                // rather than an exception.
                paymentMethodJsonObject?.paymentMethodData?.tokenizationData?.token
            }.getOrNull()
        }
    }
}

/*
 * Creates Google Pay PaymentsClient instances for a context, configured for the production or test
 * wallet environment.
 */
package jp.co.bellavex.elrirel.util.payment

import android.content.Context
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import jp.co.bellavex.elrirel.Environment

class WalletClientFactory(private val context: Context) {
    /**
     * The environment is chosen once per factory: production only when Environment.PRODUCTION.code
     * equals "pro", test otherwise.
     */
    private val environment : Int = if ("pro" == Environment.PRODUCTION.code) {
        WalletConstants.ENVIRONMENT_PRODUCTION
    } else {
        WalletConstants.ENVIRONMENT_TEST
    }

    fun createPaymentsClient(): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder()
                .setEnvironment(environment)
                .build()

        return Wallet.getPaymentsClient(context, walletOptions)
    }
}

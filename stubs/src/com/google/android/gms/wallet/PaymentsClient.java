// Stand-in for Google Pay (play-services-wallet, not served): no billing or network; every payment request ends cancelled.
package com.google.android.gms.wallet;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Google Pay is not available here: loadPaymentData ends cancelled, so nothing is ever paid. */
public class PaymentsClient {

  private final Context context;
  private final Wallet.WalletOptions options;

  PaymentsClient(Context context, Wallet.WalletOptions options) {
    this.context = context;
    this.options = options;
  }

  public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
    return Tasks.forCanceled();
  }
}

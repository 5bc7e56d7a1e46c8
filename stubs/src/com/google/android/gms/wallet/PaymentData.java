// Stand-in for Google Pay (play-services-wallet, not served): reads a result Intent; no billing.
package com.google.android.gms.wallet;

import android.content.Intent;

/** The Google Pay response JSON carried by a result Intent. */
public final class PaymentData {

  static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData";

  private final String json;

  private PaymentData(String json) {
    this.json = json;
  }

  /** The payment data in the Intent, or null when it holds none (this stand-in never adds one). */
  public static PaymentData getFromIntent(Intent intent) {
    String json = intent == null ? null : intent.getStringExtra(EXTRA_PAYMENT_DATA);
    return json == null ? null : new PaymentData(json);
  }

  public String toJson() {
    return json;
  }
}

// Stand-in for Google Pay (play-services-wallet, not served): holds the request JSON; no billing.
package com.google.android.gms.wallet;

/** A Google Pay payment request, given as the Google Pay API JSON. */
public final class PaymentDataRequest {

  private final String json;

  private PaymentDataRequest(String json) {
    this.json = json;
  }

  public static PaymentDataRequest fromJson(String json) {
    if (json == null) {
      throw new NullPointerException("paymentDataRequestJson cannot be null!");
    }
    return new PaymentDataRequest(json);
  }
}

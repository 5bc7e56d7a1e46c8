// Stand-in for Google Pay (play-services-wallet, not served): makes a PaymentsClient that never pays; no billing or network.
package com.google.android.gms.wallet;

import android.content.Context;

public final class Wallet {

  private Wallet() {}

  public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
    return new PaymentsClient(context, options);
  }

  /** Which Google Pay environment a client talks to. */
  public static final class WalletOptions {

    public final int environment;

    private WalletOptions(int environment) {
      this.environment = environment;
    }

    public static final class Builder {
      private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

      public Builder() {}

      public Builder setEnvironment(int environment) {
        // Any value is kept here; Play services accepts only its defined environments and throws
        // otherwise.
        this.environment = environment;
        return this;
      }

      public WalletOptions build() {
        return new WalletOptions(environment);
      }
    }
  }
}

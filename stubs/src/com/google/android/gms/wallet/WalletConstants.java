// Stand-in for Google Pay (play-services-wallet, not served): constants only, no billing.
package com.google.android.gms.wallet;

public final class WalletConstants {

  public static final int ENVIRONMENT_PRODUCTION = 1;
  public static final int ENVIRONMENT_TEST = 3;

  private WalletConstants() {}
}

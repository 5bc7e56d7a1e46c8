// Stand-in for Firebase Remote Config (not served): no network; every key reads as its type's default, as an unset key does.
package com.google.firebase.remoteconfig;

/**
 * The app sets no in-app defaults and nothing is fetched here, so each getter returns what Remote
 * Config returns for a key it has no value for: false, 0.0 or 0.
 */
public class FirebaseRemoteConfig {

  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

  private FirebaseRemoteConfig() {}

  /**
   * Unlike the library's, works before the default FirebaseApp is initialized.
   */
  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  public boolean getBoolean(String key) {
    return false;
  }

  public double getDouble(String key) {
    return 0.0;
  }

  public long getLong(String key) {
    return 0L;
  }
}

// Stand-in for Play services' Smart Lock entry point (the phone's credential service; this host has no Play services app):
// only the members the app calls. The credential classes and the rest of Play services stay the served package.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;

/** Hands out a client that keeps the app's saved credential for the running process. */
public class Credentials {

  public static CredentialsClient getClient(Activity activity) {
    return new CredentialsClient(activity);
  }

  public static CredentialsClient getClient(Activity activity, CredentialsOptions options) {
    // The options are ignored here, unlike Play services, which applies them.
    return new CredentialsClient(activity);
  }
}

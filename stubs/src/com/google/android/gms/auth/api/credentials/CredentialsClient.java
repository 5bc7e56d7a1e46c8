// Stand-in for Play services' Smart Lock client (the phone's credential service; this host has no Play services app):
// only the members the app calls. A saved credential is kept for the app while its process runs; there is no picker.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;
import java.util.WeakHashMap;

public class CredentialsClient {

  /** The credential each running app saved last, by its application. */
  private static final Map<Context, Credential> SAVED = new WeakHashMap<>();

  private final Context app;

  CredentialsClient(Context context) {
    app = context.getApplicationContext();
  }

  /** Answers the credential this app saved, else a failure that no dialog resolves. */
  public Task<CredentialRequestResponse> request(CredentialRequest request) {
    final Credential credential;
    synchronized (SAVED) {
      // The request's filters are not read: this stub answers any request with the one saved
      // credential.
      credential = SAVED.get(app);
    }
    if (credential == null) {
      return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
    CredentialRequestResponse response = new CredentialRequestResponse();
    response.setResult(new CredentialRequestResult() {
      @Override public Credential getCredential() {
        return credential;
      }

      @Override public Status getStatus() {
        return Status.RESULT_SUCCESS;
      }
    });
    return Tasks.forResult(response);
  }

  /** Keeps the credential for this app, in place of the one it saved before. */
  public Task<Void> save(Credential credential) {
    synchronized (SAVED) {
      // Saved without a confirmation step, unlike Play services, whose save may fail with a
      // resolvable exception that asks the user first.
      SAVED.put(app, credential);
    }
    return Tasks.forResult(null);
  }

  /** No picker runs on this host: the intent names an action that no activity here answers, and the user types. */
  public PendingIntent getHintPickerIntent(HintRequest request) {
    Intent intent = new Intent("stubs.credentials.HINT_PICKER").setPackage(app.getPackageName());
    return PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_IMMUTABLE);
  }
}

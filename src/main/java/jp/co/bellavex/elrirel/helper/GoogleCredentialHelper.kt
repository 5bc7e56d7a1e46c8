/*
 * Wraps the Play services Credentials API in Rx types: requestCredential fetches a saved password
 * credential as a Single, and saveCredential stores an email and password as a Completable. Both
 * use one lazily built client with the save dialog forced on. Both handle failure the same way: a
 * ResolvableApiException launches its resolution UI on the activity under the given requestCode,
 * other exceptions are logged, and the stream errors either way. The resolution's outcome returns
 * through the activity's result handling; nothing here receives it.
 */
package jp.co.bellavex.elrirel.helper

import android.app.Activity
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.api.ResolvableApiException
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber

class GoogleCredentialHelper(private val activity: Activity) {

    /**
     * Credentials.getClient is not called until the first request or save.
     */
    private val client by lazy {
        CredentialsOptions.Builder().forceEnableSaveDialog().build().let { Credentials.getClient(activity, it) }
    }


    /**
     * A null password builds an id-only credential.
     */
    private fun buildCredential(id: String, password: String?): Credential {
        return Credential.Builder(id)
                .also {
                    if (password != null) it.setPassword(password)
                }.build()
    }

    fun requestCredential(requestCode: Int): Single<Credential> {
        return Single.create<Credential> { emitter ->
            CredentialRequest.Builder()
                    .setPasswordLoginSupported(true)
                    .build()
                    .let { client.request(it) }
                    .addOnCompleteListener { task ->
                        if (emitter.isDisposed) return@addOnCompleteListener
                        // Results that arrive after the subscriber has disposed are dropped, so a
                        // late Task completion never reaches a finished emitter.
                        if (task.isSuccessful) {
                            (task.result as CredentialRequestResponse)
                                    .credential
                                    .also {
                                        // A successful task that carries no credential is still
                                        // reported as an error.
                                        if (it == null) emitter.onError(IllegalStateException("null is credential"))
                                        else emitter.onSuccess(it)
                                    }
                        } else {
                            // Task.getException may be null even on failure; the fallback keeps
                            // onError from receiving null.
                            val exception = task.exception ?: IllegalStateException("null is exception")
                            when (exception) {
                                is ResolvableApiException -> exception.startResolutionForResult(activity, requestCode)
                                else -> Timber.w(exception)
                            }
                            // The Single errors even after the resolution UI is launched, so
                            // subscribers see a failure while the user may still be in the dialog.
                            emitter.onError(exception)
                        }
                    }
        }
    }

    /**
     * Nothing is saved until subscription, and each subscription calls client.save again.
     */
    fun saveCredential(email: String, password: String, requestCode: Int): Completable {
        return Completable.create {
            client.save(buildCredential(email, password))
                    .addOnCompleteListener { task ->
                        if (it.isDisposed) return@addOnCompleteListener
                        if (task.isSuccessful) {
                            it.onComplete()
                        } else {
                            val exception = task.exception ?: IllegalStateException("null is exception")
                            when (exception) {
                                is ResolvableApiException -> exception.startResolutionForResult(activity, requestCode)
                                else -> Timber.w(exception)
                            }
                            it.onError(exception)
                        }
                    }
        }
    }
}

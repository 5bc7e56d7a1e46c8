/*
 * Starts Play services' SMS Retriever and only logs whether starting succeeded; the Task listeners
 * report the start, not the arrival of a message.
 */
package jp.co.bellavex.elrirel.helper

import android.content.Context
import com.google.android.gms.auth.api.phone.SmsRetriever
import timber.log.Timber

class SmsRetrieverHelper(context: Context) {

    /**
     * The client is created on the first startSmsRetriever call.
     */
    private val client by lazy { SmsRetriever.getClient(context) }

    fun startSmsRetriever() {
        client.startSmsRetriever()
                .also {
                    it.addOnSuccessListener { onStartSuccess(it) }
                    it.addOnFailureListener { onStartFailure(it) }
                }
    }

    private fun onStartSuccess(aVoid: Void?) {
        Timber.d("startSmsRetriever: SUCCESS")
    }

    private fun onStartFailure(it: Exception) {
        Timber.w("startSmsRetriever: FAILURE")
    }
}

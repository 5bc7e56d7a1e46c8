/*
 * Background work that reads an event kind, name and JSON payload from its WorkManager input data
 * and, on the IO dispatcher, passes them to one of three calls on o picked by the kind. A missing
 * payload, or a missing name for VIEW or CUSTOM, ends the work as success with no call.
 */
package jp.co.elrirel.brooklyn.tracker.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import io.karte.android.c.o
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

class KarteEventWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

        enum class EventType { IDENTIFY, VIEW, CUSTOM }

        /**
         * valueOf needs the constant's name, not its ordinal; an unknown name throws while the
         * worker is being built.
         */
        private val eventType = workerParams.inputData.getString(KEY_EVENT_TYPE_ORDINAL)?.let { EventType.valueOf(it) }
        private val eventName = workerParams.inputData.getString(KEY_EVENT_NAME)
        /**
         * Malformed JSON throws JSONException here, during construction rather than in doWork.
         */
        private val eventValue = workerParams.inputData.getString(KEY_EVENT_VALUE)?.let { JSONObject(it) }

        override suspend fun doWork(): ListenableWorker.Result {
            Timber.i("KarteWorker enqueue $eventType $eventName $eventValue")
            return withContext(Dispatchers.IO) {

                val json = eventValue ?: return@withContext ListenableWorker.Result.success()
                when (eventType) {
                    EventType.IDENTIFY -> o.a(json)
                    EventType.VIEW -> {
                        val s = eventName ?: return@withContext ListenableWorker.Result.success()
                        o.d(s, json)
                    }
                    EventType.CUSTOM -> {
                        val s = eventName ?: return@withContext ListenableWorker.Result.success()
                        o.c(s, json)
                    }
                    // A missing type sends nothing.
                    null -> {}
                }
                ListenableWorker.Result.success()
            }
        }

        companion object {
            const val KEY_EVENT_TYPE_ORDINAL = "key_event_type_ordinal"
            const val KEY_EVENT_NAME = "key_event_name"
            const val KEY_EVENT_VALUE = "key_event_value"
        }

}

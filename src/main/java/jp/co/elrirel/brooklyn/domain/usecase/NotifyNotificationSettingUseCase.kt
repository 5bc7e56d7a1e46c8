/*
 * Works out whether the app may notify and PUTs that flag to the server. The check runs inside
 * Completable.defer, so it happens at subscription, and again on each resubscription, not when
 * notify() is called. Below Android O only the app-wide switch counts; from O on, the push
 * channel's importance is checked too.
 */
package jp.co.elrirel.brooklyn.domain.usecase

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import jp.co.bellavex.elrirel.R
import retrofit2.http.Body
import retrofit2.http.PUT

/**
 * Tells the server whether the user lets the app notify: notifications of the app are on and its
 * push channel is not blocked. The server sends pushes only while it is on.
 */
class NotifyNotificationSettingUseCase(private val context: Context, private val api: NotificationSettingApi) {

    fun notify(): Completable = Completable.defer { api.update(NotificationSettingRequest(isEnabled())) }

    private fun isEnabled(): Boolean {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true
        }
        // A missing channel counts as enabled, since the app-wide switch is already on. Only
        // importance NONE, a blocked channel, gives false.
        val channel = context.getSystemService(NotificationManager::class.java)
            .getNotificationChannel(context.getString(R.string.notification_channel_id_push))
        return channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}

/**
 * A Retrofit interface; the Completable completes when the PUT succeeds and errors when it fails.
 */
interface NotificationSettingApi {
    @PUT("v3/users/me/notification_setting")
    fun update(@Body request: NotificationSettingRequest): Completable
}

/**
 * Gson writes the private field under the JSON name enabled.
 */
class NotificationSettingRequest(
    @SerializedName("enabled")
    private val enabled: Boolean
)

/*
 * Sends system broadcasts through the application and checks what the receivers do in response. A
 * locale change renames the notification channels, a block-state change is reported to the server
 * through deferred work, and a retrieved SMS fills the code screen. The class runs with the "ja"
 * qualifier, so channel names start out in Japanese. ServerRule provides the server used for
 * sign-in and for reading back what the app sent.
 */
package jp.co.bellavex.elrirel.receiver

import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.EditText
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.ConfirmSmsCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.ServerRule
import stubs.server.runUntil
import stubs.server.signInAsNewRider

/** The broadcasts the system sends the app, delivered to the receivers the manifest registers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ja")
class ReceiversTest {

    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(NotificationManager::class.java)

    @Test
    fun localeChangeRenamesTheNotificationChannels() {
        // The "push" channel already exists before any broadcast, named from the Japanese
        // resources.
        assertEquals("配車のお知らせ", notifications.getNotificationChannel("push").name)

        // Qualifiers change before the broadcast, so the receiver reads English resources when it
        // renames the channel.
        RuntimeEnvironment.setQualifiers("en")
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        // Broadcasts are delivered on the main looper, so it must run before the channel name is
        // read again.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Ride updates", notifications.getNotificationChannel("push").name)
    }

    @Test
    fun blockingTheAppsNotificationsTellsTheServer() {
        val token = signInAsNewRider(app, rule.server)
        // From here the notification manager reports the app's notifications as disabled, the
        // value the receiver must send.
        shadowOf(notifications).setNotificationsEnabled(false)
        // A phone online: WorkManager runs the work once the network is connected and validated.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities are attached to the active network so work waiting for a connected
        // network is allowed to run.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)

        app.sendBroadcast(Intent(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED))

        // null means the server has not received a setting yet; runUntil polls until the report
        // arrives.
        runUntil { rule.server.notificationsEnabledOf(token) != null }
        assertEquals(false, rule.server.notificationsEnabledOf(token))
    }

    @Test
    fun smsCodeFillsTheCodeScreen() {
        // requestSms returns the confirm token; smsCode reads the code the server generated for
        // it.
        val confirmToken = rule.server.requestSms("090-1234-5678")
        val intent = ConfirmSmsCodeActivity.createLauncher(0, "090-1234-5678", "+81", confirmToken, null).createIntent(app)
        val screen = Robolectric.buildActivity(ConfirmSmsCodeActivity::class.java, intent).setup().get()

        // A SUCCESS status with a message that carries the code; the receiver must pick the code
        // out of the surrounding text.
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> 確認コード: ${rule.server.smsCode(confirmToken)} FA+9qCX9VSu"))
        shadowOf(Looper.getMainLooper()).idle()

        // The code field must hold exactly the server's code, with nothing else from the message.
        assertEquals(rule.server.smsCode(confirmToken), screen.findViewById<EditText>(R.id.edit_sms_code).text.toString())
    }
}

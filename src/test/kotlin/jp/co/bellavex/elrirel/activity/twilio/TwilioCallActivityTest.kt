/*
 * Follows an incoming voice call from a push message to hang-up. A data-only RemoteMessage is
 * handed straight to the messaging service. The service's notification, tagged with the call SID
 * and given id 1, holds a full-screen intent that starts the call screen. Accept switches the
 * message text to the calling text and shows the in-call buttons, and hang-up finishes the
 * activity. The notification must exist before the activity can be built from its intent.
 */
package jp.co.bellavex.elrirel.activity.twilio

import android.Manifest
import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.service.JtxFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerRule

@RunWith(RobolectricTestRunner::class)
class TwilioCallActivityTest {

    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun driversCallRingsIsAnsweredAndHungUp() {
        // The audio permission is granted before the push arrives, so the whole call flow runs
        // with it already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val push = RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf(
            "twi_message_type" to "twilio.voice.call", "twi_call_sid" to "CA42", "twi_from" to "client:driver",
            "twi_to" to "client:rider", "twi_bridge_token" to "bridge", "twi_params" to "orderId=42"
        )).build()
        // Building the service through Robolectric runs its create step first. The push is then
        // delivered by a direct call, not through the messaging library.
        Robolectric.buildService(JtxFirebaseMessagingService::class.java).create().get().onMessageReceived(push)

        // The lookup keys are the twi_call_sid value as tag and 1 as id. If either differs, no
        // notification is found and the next line cannot read its full-screen intent.
        val ringing = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification("CA42", 1)
        // savedIntent unwraps the full-screen PendingIntent, so the activity starts with exactly
        // the intent the notification would use.
        val controller = Robolectric.buildActivity(TwilioCallActivity::class.java, shadowOf(ringing.fullScreenIntent).savedIntent).setup()
        val screen = controller.get()
        val message = screen.findViewById<TextView>(R.id.twilio_message_text_view)
        assertEquals(app.getString(R.string.incoming_message), message.text.toString())

        screen.findViewById<View>(R.id.accept_button).performClick()
        assertEquals(app.getString(R.string.calling_message), message.text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.calling_buttons_view).visibility)

        screen.findViewById<View>(R.id.hangout_button).performClick()
        assertTrue(screen.isFinishing)
    }
}

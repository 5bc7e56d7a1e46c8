/*
 * Drives JtxFirebaseMessagingService directly and checks what its callbacks do after a rider has
 * signed in. A new push token must reach the server together with a voice access token. A coupon
 * push posts a notification whose tap goes through SplashActivity to CouponActivity. An order push
 * posts a notification that NotificationCancelService later removes. Server state is read back
 * through ServerRule and polled with runUntil, since the service works asynchronously.
 */
package jp.co.bellavex.elrirel.service

import android.app.Notification
import android.app.NotificationManager
import app.notification.order.NotificationEvent
import com.google.firebase.messaging.RemoteMessage
import jp.co.bellavex.elrirel.activity.splash.SplashActivity
import jp.co.bellavex.elrirel.activity.v4.coupon.CouponActivity
import jp.co.bellavex.elrirel.model.terms.ServiceTermsStatus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerRule
import stubs.server.runUntil
import stubs.server.signInAsNewRider

@RunWith(RobolectricTestRunner::class)
class JtxFirebaseMessagingServiceTest {

    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Signs a new rider in and records terms version 1 in ServiceTermsStatus before any push is
     * handled; the tests call it first.
     */
    private fun signIn(): String {
        val token = signInAsNewRider(app, rule.server)
        ServiceTermsStatus.create(app).setVersion(1)
        return token
    }

    /**
     * create() runs onCreate only; the tests then call the messaging callbacks on the instance by
     * hand.
     */
    private fun service() = Robolectric.buildService(JtxFirebaseMessagingService::class.java).create().get()

    @Test
    fun newPushTokenIsRegisteredToTheAccountAndForTheDriversCalls() {
        val token = signIn()

        service().onNewToken("fcm-token-1")

        // The test waits for the voice access token and then expects the push token to be there as
        // well.
        runUntil { rule.server.voiceAccessTokenOf(token) != null }
        assertEquals("fcm-token-1", rule.server.pushTokenOf(token))
    }

    @Test
    fun couponPushPostsANotificationWhoseTapOpensTheCoupons() {
        signIn()
        // A data-only RemoteMessage; the gcm.n.body value must become the notification's text.
        val push = RemoteMessage.Builder("app@fcm.googleapis.com")
            .setData(mapOf("event" to "couponAdded", "couponId" to "CP7", "gcm.n.e" to "1", "gcm.n.body" to "クーポンが届きました"))
            .build()

        service().onMessageReceived(push)

        // single() also asserts that exactly one notification was posted.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("クーポンが届きました", posted.extras.getString(Notification.EXTRA_TEXT))
        // savedIntent is the Intent wrapped by the notification's PendingIntent, so tapping can be
        // replayed without the system.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        // Launching the splash with the tap intent must lead on to CouponActivity once its startup
        // work ends, so the test polls for a started activity.
        Robolectric.buildActivity(SplashActivity::class.java, tap).setup()
        runUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(CouponActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun orderNotificationIsRemovedByTheCancelService() {
        signIn()
        val push = RemoteMessage.Builder("app@fcm.googleapis.com")
            .setData(mapOf("event" to "vehicleArrived", "orderId" to "42", "gcm.n.e" to "1", "gcm.n.title" to "到着", "gcm.n.body" to "車が到着しました"))
            .build()
        service().onMessageReceived(push)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(1, notifications.size())

        // requestCancel starts NotificationCancelService with the order id and the event's
        // ordinal; Robolectric records that start instead of running it.
        NotificationCancelService.requestCancel(app, "42", NotificationEvent.VEHICLE_ARRIVED.ordinal)
        // The recorded intent builds a real service; startCommand(0, 1) passes flags 0 and start
        // id 1.
        Robolectric.buildService(NotificationCancelService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        // Removal happens asynchronously, so the test polls until no notification remains.
        runUntil { notifications.size() == 0 }
        assertEquals(0, notifications.size())
    }
}

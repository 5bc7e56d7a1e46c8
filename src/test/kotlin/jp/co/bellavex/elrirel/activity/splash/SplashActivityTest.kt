/*
 * Starts SplashActivity the way the system would and checks where it routes. Each test sets the
 * server's state (terms version, maintenance, accounts) and local state (api_token, accepted terms
 * version). start then resolves the intent through the package manager, asserts it lands on
 * SplashActivity, builds it, and waits for the next started activity. assertSameIntent compares
 * the started intent with the one the app's own factory methods build. One test also calls
 * DeepLinkRouter directly on a login link and an order push.
 */
package jp.co.bellavex.elrirel.activity.splash

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import app.account.PrefsHelper
import app.base.core.shared.domain.deeplink.RoutingResult
import app.deeplink.OrderFromExternal
import app.image.ResourceProvider
import app.notification.order.OrderMessage
import androidx.fragment.app.FragmentActivity
import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.SupportMapFragment
import com.google.android.m4b.maps.model.LatLng
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.SignInActivity
import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffLocationArgument
import jp.co.bellavex.elrirel.activity.serviceterms.ServiceTermsActivity
import jp.co.bellavex.elrirel.activity.splash.routing.DeepLinkRouter
import jp.co.bellavex.elrirel.activity.system_maintenance.SystemMaintenanceWebActivity
import jp.co.bellavex.elrirel.activity.v4.dropoff.DropoffLocationActivity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.activity.walkthrough.WalkThroughActivity
import jp.co.bellavex.elrirel.model.terms.ServiceTermsStatus
import org.junit.After
import org.junit.Assert.assertEquals
import jp.co.bellavex.elrirel.activity.orderdetail.OrderResultActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.RideServer
import stubs.server.runUntil
import stubs.server.signInAsNewRider

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh server.
     */
    private val server = RideServer()

    @Before
    fun startServer() {
        System.setProperty("elrirel.baseUrl", server.start())
        // signIn records this same version 3, so a signed-in user counts as up to date until a
        // test raises it.
        server.setTermsVersion(3)
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /** Signed in: a user token, and the server's terms version agreed to (ServiceTermsStatus records the acceptance). */
    private fun signIn() {
        // Signing in alone is not enough. Without the matching accepted version, the launch goes
        // to the terms screen instead of main.
        signInAsNewRider(app, server)
        ServiceTermsStatus.create(app).setVersion(3)
    }

    /** Launches what the system resolves [intent] to and runs the app until [done] holds. */
    private fun start(intent: Intent, done: () -> Boolean) {
        // setPackage limits resolution to this app. The !! fails when nothing in the app handles
        // the intent.
        val info = app.packageManager.resolveActivity(intent.setPackage(app.packageName), 0)!!
        assertEquals(SplashActivity::class.java.name, info.activityInfo.name)
        // The intent is made explicit for the resolved class, because buildActivity starts that
        // class directly.
        Robolectric.buildActivity(SplashActivity::class.java, intent.setClassName(app, info.activityInfo.name)).setup()
        // Uses runUntil's default limit.
        runUntil(done = done)
    }

    /**
     * A peek: the intent stays queued for a later nextStartedActivity.
     */
    private fun startedIntent(): Intent? = shadowOf(app).peekNextStartedActivity()

    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    @Test
    fun firstTimeUserIsSentToTheTermsWalkThroughOfTheServersVersion() {
        // With no token and no accepted version, the launch goes to the walk-through for the
        // server's version 3.
        start(launcher()) { startedIntent() != null }

        assertSameIntent(WalkThroughActivity.newIntentWithType(app, 3), startedIntent())
    }

    @Test
    fun userWhoAgreedAndSignedInStartsAgainOnMainAndIsSentToTheTermsUpdateWhenTheyAreRaised() {
        server.openAccount("taro@example.jp", "secret123")
        start(launcher()) { startedIntent() != null }
        // nextStartedActivity removes the walk-through intent from the queue, so the next peek
        // sees only the next start.
        val walkThrough = Robolectric.buildActivity(WalkThroughActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Finds the accept button by its label. single() requires exactly one view with that text.
        val agree = ArrayList<View>().also {
            walkThrough.window.decorView.findViewsWithText(it, app.getString(R.string.label_service_terms_accept), View.FIND_VIEWS_WITH_TEXT)
        }
        agree.single().performClick()
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        signIn.findViewById<EditText>(R.id.email_address).setText("taro@example.jp")
        signIn.findViewById<EditText>(R.id.password).setText("secret123")
        signIn.findViewById<Button>(R.id.sign_in).performClick()
        // Signing in starts MainActivity, which is checked and removed from the queue.
        runUntil { startedIntent() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)

        // A second launch, now signed in and agreed, goes straight to main. Taking its intent
        // clears the queue for the next launch.
        start(launcher()) { startedIntent() != null }
        assertSameIntent(MainActivity.createIntent(app), shadowOf(app).nextStartedActivity)

        // The server's version 4 is now above the accepted 3, so the next launch goes to the terms
        // update for version 4.
        server.setTermsVersion(4)
        start(launcher()) { startedIntent() != null }
        assertSameIntent(ServiceTermsActivity.createIntent(app, 4), startedIntent())
    }

    @Test
    fun signedOutUserWhoAcceptedTheTermsIsSentToSignIn() {
        signIn()
        // Only the token is removed. The accepted terms stay, so sign-in is what is left.
        PrefsHelper.getUserPreferences(app)!!.edit().remove("api_token").apply()
        start(launcher()) { startedIntent() != null }

        assertSameIntent(SignInActivity.createIntent(app), startedIntent())
    }

    @Test
    fun signedInUserReachesTheMainScreen() {
        signIn()
        start(launcher()) { startedIntent() != null }

        assertSameIntent(MainActivity.createIntent(app), startedIntent())
    }

    @Test
    fun launchLinkOpensTheMainScreenWhoseBookingCarriesItsReferralCode() {
        signIn()
        // The rf parameter of the link becomes the referral code carried to main and on into the
        // booking.
        start(Intent(Intent.ACTION_VIEW, Uri.parse("rideapp://launch?rf=FRIEND"))) { startedIntent() != null }

        assertSameIntent(MainActivity.createWithMessageIntent(app, "FRIEND"), startedIntent())
        // Location permission is granted before main is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.marker_animation).performClick()
        // The safe cast yields null rather than throwing when key_argument is missing, so a
        // missing argument fails the assert instead.
        val booking = shadowOf(main).nextStartedActivity?.getSerializableExtra("key_argument") as DropoffLocationArgument?
        assertEquals("FRIEND", booking?.referrer)
    }

    @Test
    fun bookRideLinkOpensTheMapAtItsPickupAndTheBookingsDropoffMapAtItsDropoff() {
        signIn()
        start(Intent(Intent.ACTION_VIEW, Uri.parse("rideapp://book_a_ride?pickup=34.7025,135.4959&dropoff=34.6937,135.5023"))) {
            startedIntent() != null
        }

        // The link's four numbers must come back in order: pickup latitude and longitude, then
        // drop-off latitude and longitude.
        val order = startedIntent()!!.getSerializableExtra("extra_order") as OrderFromExternal
        assertEquals(listOf(34.7025, 135.4959, 34.6937, 135.5023),
            listOf(order.pickup.latitude, order.pickup.longitude, order.dropoff!!.latitude, order.dropoff!!.longitude))

        // The device is in Tokyo: its location brings the empty cars there, and the map stays at the link's pickup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.6812; longitude = 139.7671 })
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val map = mapOf(main)
        // Reads the map's private markers field by reflection. The camera is checked only once
        // markers exist, so a later move of the camera would show up here.
        runUntil { GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map).let { (it as List<*>).isNotEmpty() } }
        assertEquals(LatLng(34.7025, 135.4959), map.cameraPosition.target)

        // The pin books from there, and the drop-off map opens at the link's drop-off.
        main.findViewById<View>(R.id.marker_animation).performClick()
        val booking = shadowOf(main).nextStartedActivity
        // Clears the remaining started intents so nothing left over is read later.
        shadowOf(app).clearNextStartedActivities()
        val dropoff = Robolectric.buildActivity(DropoffLocationActivity::class.java, booking).setup().get()
        assertEquals(LatLng(34.6937, 135.5023), mapOf(dropoff).cameraPosition.target)
    }

    /**
     * A member named like Kotlin's mapOf, so inside this class mapOf(activity) calls this. It
     * waits until getMapAsync delivers the map, after which the !! cannot fail.
     */
    private fun mapOf(activity: FragmentActivity): GoogleMap {
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        runUntil { map != null }
        return map!!
    }

    @Test
    fun serverInMaintenanceBringsUpTheMaintenancePage() {
        // Maintenance routing needs no sign-in.
        server.setMaintenance(true)
        start(launcher()) { startedIntent() != null }

        assertEquals(SystemMaintenanceWebActivity::class.java.name, startedIntent()?.component?.className)
    }

    @Test
    fun orderPushOpensThatOrdersResult() {
        signIn()
        // Push extras on a launcher intent. The orderId "42" must reach the result screen as
        // key_order_Id.
        start(launcher().putExtra("event", "vehicleArrived").putExtra("orderId", "42")) { startedIntent() != null }

        assertEquals(OrderResultActivity::class.java.name, startedIntent()?.component?.className)
        assertEquals("42", startedIntent()?.getStringExtra("key_order_Id"))
    }

    @Test
    fun routerReadsLoginLinksAndOrderNotifications() {
        // Builds the router directly from Koin's instances. The second argument's type is inferred
        // from the constructor.
        val router = DeepLinkRouter(GlobalContext.get().get<ResourceProvider>(), GlobalContext.get().get())
        val login = Intent(Intent.ACTION_VIEW, Uri.parse("rideapp://login?email=a%40example.com"))
        val push = Intent().putExtra("event", "vehicleArrived").putExtra("orderId", "42")

        // The %40 in the link comes back decoded as @ in the email.
        assertEquals(RoutingResult.TextAction("a@example.com"), router.route(login).blockingGet())
        val order = router.route(push).blockingGet() as RoutingResult.OrderAction
        assertEquals("42", order.orderId)
        // The event "vehicleArrived" maps to OrderMessage.VehicleArrived.
        assertEquals(OrderMessage.VehicleArrived::class.java, order.message?.javaClass)
    }

    /**
     * Intent does not override equals, so the intents are compared by component, flags, and extras
     * turned into maps. A null actual makes each side null and fails against the expected
     * component.
     */
    private fun assertSameIntent(expected: Intent, actual: Intent?) {
        assertEquals(expected.component, actual?.component)
        assertEquals(expected.flags, actual?.flags)
        assertEquals(expected.extras?.keySet()?.associateWith { expected.extras?.get(it) },
            actual?.extras?.keySet()?.associateWith { actual.extras?.get(it) })
    }
}

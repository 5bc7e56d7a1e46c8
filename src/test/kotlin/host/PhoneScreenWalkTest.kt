/*
 * Drives the app on a 360 by 740 dp phone screen from its launcher activity to a placed order,
 * checking on every screen that each visible clickable view can be reached by a real tap. The test
 * first sets up a server account, a location permission and a GPS fix. It then alternates arrive,
 * which pumps the main looper and opens whatever activity the app asked for, with touch, which
 * sends a down and up pair through the window. Both rely on checkControls and receiver, which
 * hit-test by walking the view tree in z order. The field shown holds the current activity, and
 * open must set it before any other helper reads it.
 */
package host

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.SignInActivity
import jp.co.bellavex.elrirel.activity.order.detail.OrderDetailActivity
import jp.co.bellavex.elrirel.activity.v4.dropoff.DropoffLocationActivity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.activity.v4.order.processing.OrderProcessingActivity
import jp.co.bellavex.elrirel.activity.walkthrough.WalkThroughActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.ServerRule
import stubs.server.await
import java.time.Duration

/**
 * The way in from the launcher on a phone of 360 by 740 dp, by touch alone: on each screen every
 * control the user can see has a size, lies on the screen (or in something that scrolls) and gets
 * the touch at its centre, and the walk goes on by touching the next one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class PhoneScreenWalkTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()

    private lateinit var shown: Activity

    @Test
    fun everyControlOnTheWayFromTheLauncherToAPlacedOrderIsReachedByTouch() {
        // Creates the account whose address and password are typed into the sign-in fields further
        // down.
        serverRule.server.openAccount("walker@example.jp", "secret123")
        // The permission and a fixed GPS fix are set before any activity starts, so the main
        // screen already has a location when it comes up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.68
            longitude = 139.76
            time = System.currentTimeMillis()
        })
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Resolves the launcher activity from the package rather than naming a class, so the walk
        // starts where the launcher would start it.
        open(launcher.setClassName(app, app.packageManager.resolveActivity(launcher, 0)!!.activityInfo.name))

        arrive(WalkThroughActivity::class.java)
        touch(shown.window.decorView.textView(app.getString(R.string.label_service_terms_accept)))
        arrive(SignInActivity::class.java)
        shown.findViewById<EditText>(R.id.email_address).setText("walker@example.jp")
        shown.findViewById<EditText>(R.id.password).setText("secret123")
        touch(shown.findViewById(R.id.sign_in))
        arrive(MainActivity::class.java)
        touch(shown.findViewById(R.id.menu_button))
        // Six seconds of frames let the menu finish opening before its controls are measured.
        frames(6_000)
        checkControls(shown.findViewById(R.id.navigation_view))
        // Back closes the menu, so the next check covers the main screen without it.
        shown.onBackPressed()
        frames(6_000)
        checkControls(shown.window.decorView)
        touch(shown.findViewById(R.id.marker_animation))
        arrive(DropoffLocationActivity::class.java)
        touch(shown.findViewById(R.id.skip_button))
        arrive(OrderDetailActivity::class.java)
        touch(shown.findViewById(R.id.button_booking))
        // The booking tap shows a dialog rather than an activity, so the confirm button is taken
        // from the latest dialog and checked inside the dialog's own window.
        val confirm = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        checkControls(confirm.rootView)
        touch(confirm)
        arrive(OrderProcessingActivity::class.java)
    }

    /** Starts the screens the app asks for until [type] shows, then checks its controls. */
    private fun arrive(type: Class<out Activity>) {
        // Each round runs 300 ms of frames and opens any activity the app has asked to start, and
        // the round ends once the shown activity is of the wanted type, so any screens in between
        // are opened and passed through.
        await("${type.simpleName} started", 30_000) {
            frames(300)
            shadowOf(app).nextStartedActivity?.let { open(it) }
            shown.takeIf { type.isInstance(it) }
        }
        // Another second of frames lets layout and animations settle before anything is measured.
        frames(1_000)
        checkControls(shown.window.decorView)
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out before they are measured.
        shown = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * Advances the simulated clock and runs every main-thread task that falls due.
     */
    private fun frames(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Every shown clickable view under [root]: a size, its centre on the screen, and the touch there. */
    private fun checkControls(root: View) {
        root.all().filter { it.isShown && it.isClickable }.forEach { view ->
            val name = "${view.javaClass.simpleName} ${view.idName()} \"${(view as? TextView)?.text ?: ""}\" on ${shown.javaClass.simpleName}"
            assertTrue("$name is 0 px", view.width > 0 && view.height > 0)
            // Views inside a scrolling container may lie off screen until they are scrolled to, so
            // for them only the size is checked.
            if (view.scrolls()) return@forEach
            val (x, y) = view.centre()
            val window = view.rootView
            // On xhdpi the window is 720 by 1480 px, so the centre must have x in 0..719 and y in
            // 0..1479.
            assertTrue("$name is off the screen", x in 0 until window.width && y in 0 until window.height)
            val hit = window.receiver(x, y)
            // The view passes if the touch lands on it, on a view inside it, or on a view that
            // contains it and takes the touch on its behalf.
            assertTrue("$name is under ${hit?.javaClass?.simpleName} ${hit?.idName()}", hit === view || hit?.within(view) == true || view.within(hit))
        }
    }

    /** A finger's tap at the centre of [view], through the window, as the user touches it. */
    private fun touch(view: View) {
        val (x, y) = view.centre()
        val window = view.rootView
        // A hit on a child of the view counts as the view itself.
        assertEquals("the touch at ${view.idName()} reaches it", view, window.receiver(x, y)?.let { hit -> if (hit.within(view)) view else hit })
        val time = SystemClock.uptimeMillis()
        // Both events share one down time, with the up 50 ms after it, and they go through the
        // root view so that every parent can intercept, just as with a real finger.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
        frames(300)
    }

    /**
     * Pre-order depth-first list: the view first, then each child's subtree in index order.
     */
    private fun View.all(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /**
     * first throws if no shown text matches, which fails the test at that step.
     */
    private fun View.textView(text: String): View = all().first { it.isShown && it is TextView && it.text.toString() == text }

    private fun View.centre(): Pair<Int, Int> {
        val at = IntArray(2).also { getLocationInWindow(it) }
        // A view at (100, 200) sized 81 by 40 px has its centre at (140, 220), because the halves
        // round down.
        return at[0] + width / 2 to at[1] + height / 2
    }

    /** The view that takes a touch at [x], [y]: the topmost clickable one, as a ViewGroup hands touches down. */
    private fun View.receiver(x: Int, y: Int): View? {
        val at = IntArray(2).also { getLocationInWindow(it) }
        // A hidden view, or a point outside this view's bounds, takes nothing, and so neither do
        // its children.
        if (!isShown || x < at[0] || y < at[1] || x >= at[0] + width || y >= at[1] + height) return null
        if (this is ViewGroup) {
            // Children are sorted by z and then by index, then tried in reverse, so the child
            // drawn on top is asked first.
            val children = (0 until childCount).map { getChildAt(it) }.withIndex().sortedWith(compareBy({ it.value.z }, { it.index }))
            children.reversed().forEach { child -> child.value.receiver(x, y)?.let { return it } }
        }
        // An EditText counts as a receiver even when it is not flagged clickable.
        return takeIf { isClickable || it is EditText }
    }

    private fun View.ancestors(): Sequence<View> = generateSequence(parent as? View) { it.parent as? View }

    private fun View.within(other: View?): Boolean = ancestors().any { it === other }

    private fun View.scrolls(): Boolean = ancestors().any { it is ScrollView || it is RecyclerView || it is androidx.core.widget.NestedScrollView }

    /**
     * A view with no id gives an empty name, and an id without a resource entry is shown as "#"
     * and its number.
     */
    private fun View.idName(): String = if (id == View.NO_ID) "" else runCatching { resources.getResourceEntryName(id) }.getOrDefault("#$id")
}

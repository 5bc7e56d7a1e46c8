/*
 * Boots the app under Robolectric against a local RideServer and follows it until it settles:
 * system properties can preset a location, a signed-in order, a deep link or push extras; each
 * activity started is launched in turn; and the last one shown is reported by its class, its
 * visible texts and a PNG screenshot.
 */
package host

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import stubs.server.RideServer
import jp.co.bellavex.elrirel.model.terms.ServiceTermsStatus
import java.io.File
import stubs.server.signInAsNewRider

/**
 * The README's start command, not a test (its name keeps it out of `mvn test`): starts the
 * stand-in server, launches the manifest's launcher activity (or the activity a `-Dstart.uri`
 * deep link resolves to, or the launcher with `-Dstart.push=key=value,...` extras, as a tapped
 * notification delivers them; `-Dstart.location=lat,lng` sets the device's location and allows it;
 * `-Dstart.order=lat,lng` signs a new account in and places its order there), starts each activity the app asks for, and when the app settles
 * prints the shown activity, its visible texts and a screenshot's path.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = RideServer()
        // The base URL property is set before setLocation, placeOrder and any launch, so
        // everything that reads it sees this server's address.
        System.setProperty("elrirel.baseUrl", server.start())
        val app = RuntimeEnvironment.getApplication()
        setLocation(app)
        placeOrder(app, server)
        var shown = launch(app, startIntent(app))
        var quietSince = System.currentTimeMillis()
        val deadline = quietSince + 30_000
        var started = 0
        // Ends after 2 s with no new activity or 30 s in all; each launch restarts the 2 s, so
        // launches at 0.5 s and 1.2 s end the loop near 3.2 s.
        while (System.currentTimeMillis() - quietSince < 2_000 && System.currentTimeMillis() < deadline) {
            // Idling runs queued main-thread work, so the starts the app requests get recorded.
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity
            // started++ compares before adding, so at most 10 follow-on activities launch; later
            // ones are still taken off the queue but dropped, and the quiet window keeps running.
            if (next != null && started++ < 10) {
                println("start: ${next.component?.className} ${next.extras?.keySet().orEmpty().toList()}")
                shown = launch(app, next)
                quietSince = System.currentTimeMillis()
            } else {
                Thread.sleep(50)
            }
        }
        ShadowLog.getLogs().filter { it.type >= Log.WARN }.forEach { println("log: ${it.msg} ${it.throwable ?: ""}") }
        println("shown: ${shown.javaClass.name}")
        texts(shown.window.decorView).forEach { println("text: $it") }
        val root = shown.window.decorView
        // coerceAtLeast(1) keeps createBitmap from failing on a zero-sized view that was never
        // laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("build.dir") ?: "target", "start-screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
        server.stop()
    }

    /** `-Dstart.location=lat,lng`: the device's location, with the location permission given. */
    private fun setLocation(app: Application) {
        // Needs two comma-separated numbers, e.g. "35.68, 139.76"; an absent property returns at
        // once, a non-number throws NumberFormatException, and a single number fails the
        // destructuring.
        val (lat, lng) = System.getProperty("start.location")?.split(',')?.map { it.trim().toDouble() } ?: return
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            time = System.currentTimeMillis()
        })
    }

    /** `-Dstart.order=lat,lng`: a signed-in account (terms accepted) with an order placed at that point; prints its id. */
    private fun placeOrder(app: Application, server: RideServer) {
        val (lat, lng) = System.getProperty("start.order")?.split(',')?.map { it.trim().toDouble() } ?: return
        val token = signInAsNewRider(app, server)
        ServiceTermsStatus.create(app).setVersion(1) // the server's terms version, agreed to as the walkthrough does
        println("order: ${server.placeOrder(token, lat, lng)}")
    }

    private fun startIntent(app: Application): Intent {
        val uri = System.getProperty("start.uri")
        val intent = if (!uri.isNullOrEmpty()) {
            // A BROWSABLE view intent resolves only to activities that accept links from a
            // browser.
            Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
        } else {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        }
        // e.g. "a=1,b=x=y" adds a="1" and b="x=y": pieces without '=' are skipped, and every extra
        // is a String.
        System.getProperty("start.push")?.split(',')?.filter { '=' in it }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        // The package limits resolution to this app; NEW_TASK is set as for a start from outside
        // an activity.
        intent.setPackage(app.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // When nothing matches, this throws IllegalArgumentException with the intent in the
        // message.
        val info = requireNotNull(app.packageManager.resolveActivity(intent, 0)) { "nothing handles $intent" }
        return intent.setClassName(app, info.activityInfo.name)
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(app: Application, intent: Intent): Activity {
        // Needs an explicit component: startIntent sets one, and requireNotNull throws for an
        // implicit intent.
        val type = Class.forName(requireNotNull(intent.component).className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Collects the non-blank texts of shown TextViews, buttons and edit fields included,
     * depth-first in child order; hidden subtrees are skipped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

package jp.co.bellavex.elrirel.activity.v4.main

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.permission.LocationPermissionActivity
import jp.co.bellavex.elrirel.activity.v4.main.menu.MenuId
import jp.co.elrirel.brooklyn.repository.model.Location
import com.google.android.m4b.maps.SupportMapFragment
import com.google.android.m4b.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen as the app starts it: Koin from JtxApp, the map on the maps stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun drawerListsItsEntries() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val drawer = activity.findViewById<View>(R.id.navigation_view)
        val labels = MenuId.values().map {
            drawer.findViewById<View>(it.automationId).findViewById<TextView>(R.id.text).text.toString()
        }
        assertEquals(
            listOf("アカウント", "ネット決済", "クーポン", "ELRIREL Wallet", "お気に入り", "注文履歴",
                "空港定額運賃", "お知らせ", "このアプリについて", "よくある質問"),
            labels
        )
    }

    @Test
    fun drawerEntriesOpenTheScreensTheyName() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val drawer = activity.findViewById<View>(R.id.navigation_view)
        val opened = listOf(MenuId.ONLINE_PAYMENT, MenuId.COUPON, MenuId.ORDER_HISTORY, MenuId.NEWS,
            MenuId.ABOUT, MenuId.QA, MenuId.FAVORITE).map {
            val row = drawer.findViewById<View>(it.automationId)
            val list = row.parent as AdapterView<*>
            list.performItemClick(row, list.getPositionForView(row), 0)
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.component?.className?.substringAfterLast('.')
        }
        assertEquals(listOf("PaymentListActivity", "CouponActivity", "OrdersHistoryActivity", "NoticesActivity",
            "OtherItemsAboutApplicationActivity", "WebViewActivity", "FavoriteActivity"), opened)
    }

    @Test
    fun mapStartsAtThePickupTheIntentNames() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val intent = MainActivity.createIntent(app, Location(34.7025, 135.4959))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        var target: LatLng? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
            .getMapAsync { target = it.cameraPosition.target }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LatLng(34.7025, 135.4959), target)
    }

    @Test
    fun firstStartAsksForLocationFirst() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(LocationPermissionActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}

/*
 * Builds the app's Retrofit services through EmptyCarApi.create(context).createService against a
 * RideServer and checks each API's answers. The areas covered are empty cars, flat rates, reverse
 * geocoding, directions and autocomplete, terms, the moving car, favourites, token requests, SMS
 * verification, maintenance and unauthorised calls. setUp starts the server and publishes its URL
 * in a system property. It then starts Koin with the EventLiveDataHolder and stores a freshly
 * issued token in the user preferences. tearDown undoes these steps in reverse order. Failing
 * calls are read through the HttpException's error body and its "ErrorCode" field.
 */
package stubs.server

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Looper
import apiresponse.ApiError
import app.account.EventLiveDataHolder
import app.account.PrefsHelper
import app.api.flatrate.FlatRateApi
import app.api.sms.SmsVerifyApi
import app.api.sms.VerifySmsRequest
import app.api.token.TokenRequestApi
import app.maps.places.MapsApi
import app.model.Address
import app.model.ApiErrorCode
import app.terms2.TermsApi
import com.google.android.m4b.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonObject
import favoriteplace.FavoritePlaceApi
import geocoding.GeocodingApi
import jp.co.bellavex.elrirel.network.api.client.EmptyCarApi
import jp.co.bellavex.elrirel.network.location.NearbyStopLoader
import mivefen.MovingApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import app.api.emptycar.EmptyCarApi as EmptyCarService

/** The app's own API clients, built as the app builds them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RideServerClientTest {

    /**
     * A fresh server per test instance, so orders, favourites, SMS attempts and clock state never
     * carry over between tests.
     */
    private val server = RideServer()
    /**
     * Registered in Koin below; the maintenance test reads its events.
     */
    private val maintenance = EventLiveDataHolder()
    private lateinit var context: Context
    private lateinit var token: String

    @Before
    fun setUp() {
        // server.start returns the base URL, which is placed under elrirel.baseUrl before any
        // api() call builds a client.
        System.setProperty("elrirel.baseUrl", server.start())
        startKoin { modules(module { single { maintenance } }) }
        context = RuntimeEnvironment.getApplication()
        token = server.issueToken()
        // commit writes synchronously, so the token is stored before the first request.
        signIn(token)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        // Clearing the property after stopping keeps a later test from reaching a server that no
        // longer runs.
        System.clearProperty("elrirel.baseUrl")
    }

    private fun signIn(apiToken: String) =
        PrefsHelper.getUserPreferences(context)!!.edit().putString("api_token", apiToken).commit()

    /**
     * Every call builds a new client from the current preferences, so a later signIn takes effect
     * on the next api() call.
     */
    private fun <T> api(service: Class<T>): T = EmptyCarApi.create(context).createService(service)

    /** The error answer's body, as JSON, of a call that must fail. */
    private fun errorBody(call: () -> Any?): String =
        assertThrows(HttpException::class.java) { call() }.response()!!.errorBody()!!.string()

    private fun errorCode(call: () -> Any?) = Gson().fromJson(errorBody(call), JsonObject::class.java)["ErrorCode"].asString

    /**
     * distanceBetween writes the distance in metres into the first slot of the array.
     */
    private fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double) =
        FloatArray(1).also { Location.distanceBetween(lat1, lng1, lat2, lng2, it) }[0].toDouble()

    @Test
    fun emptyCarsAreAroundTheAskedPointAndNoneOutsideTheServiceArea() {
        val cars = api(EmptyCarService::class.java)
        val near = cars.fetchEmptyCars("35.681236", "139.767125").blockingGet()
        assertTrue(near.isExistsCompanyCanShowEmptyCar)
        // At least three cars, and every step of every car within 2500 metres of the asked point.
        assertTrue(near.emptyCars!!.size >= 3)
        near.emptyCars!!.flatMap { it.steps!! }.forEach {
            assertTrue(metres(35.681236, 139.767125, it.globalLat, it.globalLng) < 2500)
        }
        // A point outside the service area yields an empty list and a false flag rather than an
        // error.
        val sea = cars.fetchEmptyCars("30.0", "150.0").blockingGet()
        assertTrue(sea.emptyCars!!.isEmpty())
        assertFalse(sea.isExistsCompanyCanShowEmptyCar)
    }

    @Test
    fun flatRateFaresGrowWithTheDistanceToTheAirportAndAtNight() {
        val flatRate = api(FlatRateApi::class.java)
        // The companies come back untyped, so each is read as a Map and its "fare" as a Double.
        fun fares(lat: String, lng: String, time: String) = flatRate.fetchFlatRate(lat, lng, "hnd", "to", time)
            .blockingGet().flatRateCompanies.map { (it as Map<*, *>)["fare"] as Double }
        // The three calls vary one input at a time: the origin (a farther point) or the hour of
        // the time string (23 instead of 12).
        val tokyo = fares("35.681236", "139.767125", "202501011200")
        val shinjuku = fares("35.690921", "139.700258", "202501011200")
        val tokyoAtNight = fares("35.681236", "139.767125", "202501012300")
        assertEquals(3, tokyo.size)
        // Fares are compared company by company at the same index, so the companies must keep the
        // same order across calls.
        tokyo.indices.forEach {
            assertTrue(shinjuku[it] > tokyo[it])
            assertTrue(tokyoAtNight[it] > tokyo[it])
        }
    }

    @Test
    fun nearbyStopLoaderGetsTheAddressOfThePoint() {
        val results = mutableListOf<Any>()
        // Either callback adds to results, so the poll below ends on success or failure alike.
        NearbyStopLoader(api(GeocodingApi::class.java)).load(LatLng(35.6812, 139.7671), object : NearbyStopLoader.LocationCallback {
            override fun onSuccess(address: Address) { results.add(address) }
            override fun onError(throwable: Throwable) { results.add(throwable) }
        })
        runUntil(10_000) { results.isNotEmpty() }
        // single() and the cast fail the test if an error arrived instead of an address.
        val address = results.single() as Address
        assertEquals("千代田区", address.municipality)
        assertEquals(35.6812, address.latitude, 1e-9)
        assertTrue(address.address!!.startsWith("東京都千代田区丸の内1丁目"))
    }

    @Test
    fun directionsHaveOneLegPerStopPairAndPlacesAreSortedByDistance() {
        val maps = api(MapsApi::class.java)
        // One waypoint between origin and destination gives two legs: origin to waypoint, then
        // waypoint to destination.
        val route = maps.directions("35.681236,139.767125", "35.690921,139.700258", "highways", "35.658034,139.701636").blockingGet()
        assertTrue(route.isOk)
        val legs = route.routes[0].legs
        assertEquals(2, legs.size)
        assertEquals(35.681236, legs[0].steps.first().startLocation.lat, 1e-9)
        // Leg 0 ends at the waypoint's longitude, showing the waypoint splits the route.
        assertEquals(139.701636, legs[0].steps.last().endLocation.lng, 1e-9)
        assertEquals(35.690921, legs[1].steps.last().endLocation.lat, 1e-9)
        // An origin that is not a coordinate pair gives a not-ok answer rather than an HTTP error;
        // a null waypoint is accepted.
        assertFalse(maps.directions("nowhere", "35.69,139.70", "highways", null).blockingGet().isOk)

        // The same query near two different points ranks a different nearest station first.
        assertEquals("東京駅", maps.autocomplete("35.68,139.77", 5000, "駅").blockingGet().predictions[0].mainTermValue)
        assertEquals("大阪駅", maps.autocomplete("34.70,135.50", 5000, "駅").blockingGet().predictions[0].mainTermValue)
    }

    @Test
    fun termsStatusCarriesTheServersVersion() {
        server.setTermsVersion(7)
        assertEquals(7, api(TermsApi::class.java).termsStatus.blockingGet().termsVersion)
    }

    @Test
    fun movingCarDrivesToThePickupPointOfItsOrder() {
        // placeOrder returns the order id; the coordinates are the pickup point.
        val orderId = server.placeOrder(token, 35.681236, 139.767125)
        val moving = api(MovingApi::class.java)
        fun gap() = moving.fetchMoving(orderId).blockingGet().movings.single()
            .let { metres(it.latitude, it.longitude, 35.681236, 139.767125) }
        val start = gap()
        // The server's clock moves 60 seconds, so the car must be closer; after one more hour it
        // must be within 1 metre of pickup.
        server.advanceClock(60_000)
        assertTrue(gap() < start)
        server.advanceClock(3_600_000)
        assertEquals(0.0, gap(), 1.0)
        assertFalse(moving.fetchMoving(orderId).blockingGet().order.isDispatchFailure)
        // An order id the server never issued answers E0404.
        assertEquals("E0404", errorCode { moving.fetchMoving("999").blockingGet() })
    }

    @Test
    fun favouriteShortcutIsTheSavedShortcutPlace() {
        val favourites = api(FavoritePlaceApi::class.java)
        // Before anything is saved there is no shortcut place.
        assertNull(favourites.fetchShortcuts().blockingGet().favoritePlace)
        server.saveFavorite(token, 35.690921, 139.700258, "会社", true)
        // Only the first favourite is flagged true, so the second must not replace it as the
        // shortcut.
        server.saveFavorite(token, 35.658034, 139.701636, "ジム", false)
        val shortcut = favourites.fetchShortcuts().blockingGet().favoritePlace
        assertEquals("会社", shortcut.name)
        // The city comes from the saved coordinates, as the caller never sent it.
        assertEquals("新宿区", shortcut.city)
    }

    @Test
    fun tokenRequestNeedsItsParametersAndTheTokenTheServerIssued() {
        val tokens = api(TokenRequestApi::class.java)
        val url = server.baseUrl + "/v3/payments/d_payment/auth_result?state=abc123"
        // The redirect with the issued token: PaymentHandlerTest.
        assertEquals("E0400", errorCode { tokens.requestToken("$url&s_cptok=tok%252B1").blockingAwait() })
        // Without the token parameter the request also fails with E0400.
        assertEquals("E0400", errorCode { tokens.requestToken(url).blockingAwait() })
    }

    @Test
    fun smsVerifyTakesTheSentCodeAndLocksAfterFiveWrongTries() {
        val sms = api(SmsVerifyApi::class.java)
        var confirm = server.requestSms("090-1234-5678")
        // A code guaranteed wrong: the real code plus one, wrapped at a million and padded to six
        // digits, so 999999 becomes 000000.
        val wrong = ((server.smsCode(confirm).toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        // The first four wrong tries answer E0120; the fifth answers the repeating-failure lock
        // code.
        repeat(4) { assertEquals("E0120", errorCode { sms.verifySms(VerifySmsRequest(confirm, wrong)).blockingAwait() }) }
        assertEquals(ApiErrorCode.REPEATING_SIGN_IN_FAILED.code,
            errorCode { sms.verifySms(VerifySmsRequest(confirm, wrong)).blockingAwait() })

        // A new request gives a new confirm token; verifying with its real code succeeds, and any
        // later try on the same token answers E0400.
        confirm = server.requestSms("090-1234-5678")
        sms.verifySms(VerifySmsRequest(confirm, server.smsCode(confirm))).blockingAwait()
        assertEquals("E0400", errorCode { sms.verifySms(VerifySmsRequest(confirm, "123456")).blockingAwait() })
    }

    @Test
    fun maintenanceAnswerReachesTheEventHolder() {
        server.setMaintenance(true)
        val status = assertThrows(HttpException::class.java) { api(TermsApi::class.java).termsStatus.blockingGet() }
        assertEquals(503, status.code())
        // The 503 answer reaches the holder through the main looper, so it must run before events
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Unit, maintenance.events.value)
    }

    @Test
    fun unknownTokenGivesAnApiErrorBody() {
        // Replaces the stored token with one the server never issued; the next api() call sends
        // it.
        signIn("not-a-token-the-server-issued")
        val body = errorBody { api(FavoritePlaceApi::class.java).fetchShortcuts().blockingGet() }
        val error = Gson().fromJson(body, ApiError::class.java)
        assertEquals("認証エラー", error.title)
        assertTrue(error.message.isNotEmpty())
        // The same body, read as a raw object, carries the UNAUTHORIZED code in its "ErrorCode"
        // field.
        assertEquals(ApiErrorCode.UNAUTHORIZED.code, Gson().fromJson(body, JsonObject::class.java)["ErrorCode"].asString)
    }
}

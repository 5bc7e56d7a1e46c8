/*
 * Exercises OrderParameterViewModel without a screen. The view model is taken from the Koin
 * container after sign-in and initialized with an order argument, which starts the companies
 * fetch. Its results arrive on LiveData outputs and one-off events, each waited on with a forever
 * observer. The tests then call its inputs in the order the screen would, and check either the
 * order stored on the stub server or the route and error it reports.
 */
package jp.co.bellavex.elrirel.activity.order.detail.ui

import androidx.lifecycle.LiveData
import app.booking.model.CarType
import app.location.Address
import app.model.CarId
import app.payment.PaymentMethod
import app.payment.data.PaymentData
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.fragment.dialog.SupportedCompanyNotFoundPattern
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.OffsetDateTime
import payment.display.PaymentInfo
import stubs.server.ServerRule
import stubs.server.await
import stubs.server.signInAsNewRider

@RunWith(RobolectricTestRunner::class)
class OrderParameterViewModelTest {

    /**
     * The Robolectric application, passed to the sign-in helper.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A fresh stub server for each test, which answers the view model's fetch and stores its
     * order.
     */
    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    private val tokyoStation = Address(35.6812, 139.7671, name = "東京駅")
    private val tokyoTower = Address(35.6586, 139.7454, name = "東京タワー")

    /**
     * Signs a rider in first, so the view model's calls go out as that rider. The drop-off is
     * always tokyoTower.
     */
    private fun orderScreen(pickup: Address, time: OffsetDateTime?): Pair<String, OrderParameterViewModel> {
        val token = signInAsNewRider(app, server)
        // Taken from Koin's global context, so it gets the app's own dependencies.
        val viewModel = GlobalContext.get().get<OrderParameterViewModel>()
        viewModel.initialize(OrderDetailArgument(pickup, tokyoTower, time, null, fromDropoff = false))
        return token to viewModel
    }

    /**
     * Registers a forever observer that records each value, then waits through stubs.server.await
     * until one has been seen. The observer is never removed.
     */
    private fun <T> LiveData<T>.await(): T {
        var seen: T? = null
        observeForever { seen = it }
        return await("value") { seen }
    }

    @Test
    fun aGooglePayBookingIsAuthorizedBeforeItReachesTheServer() {
        // A time three hours ahead makes the fetch ask for the companies that take bookings.
        val time = OffsetDateTime.now().plusHours(3)
        val (token, viewModel) = orderScreen(tokyoStation, time)
        val screen = viewModel.outputs.screen.await()
        // Only the companies that take bookings are offered, the cheapest first chosen.
        assertEquals(listOf("さくら交通", "ひかりタクシー"), screen.companies.map { it.name() })
        assertEquals("ひかりタクシー", viewModel.outputs.selectedCompany.value!!.name())

        // Selects さくら交通 by its id and then picks its "jumbo" booking car type. The car type has to
        // be set after the company, because it is looked up from the selected company.
        viewModel.selectCompanyById(CarId("Company:1001"))
        viewModel.setCarType(viewModel.outputs.selectedCompany.value!!.bookingCarTypes()!!.first { it.keyName == "jumbo" })
        viewModel.setPayment(PaymentInfo.GooglePayPayment())
        // onOrderClick only asks for confirmation. placeOrder must follow once the confirmation is
        // seen.
        viewModel.onOrderClick()
        assertTrue(viewModel.events.orderConfirmation.await().isConfirmed)
        viewModel.placeOrder()
        // Google Pay is authorized first; the order goes out with the authorization.
        assertEquals(PaymentMethod.GOOGLE_PAY, viewModel.events.paymentRequested.await())
        // No order reaches the server until the Google Pay authorization is handed back.
        assertTrue(server.ordersOf(token).isEmpty())
        // A payment result made by hand, followed by onPaymentCompleted, sends the order.
        viewModel.applyGooglePayResult(PaymentData("token"))
        viewModel.onPaymentCompleted()
        val orderId = viewModel.events.orderPlaced.await()

        val order = server.ordersOf(token).single()
        assertEquals(orderId, order["id"])
        assertEquals(tokyoStation.latitude, (order["pickup"] as DoubleArray)[0], 1e-9)
        assertEquals(tokyoTower.longitude, (order["dropoff"] as DoubleArray)[1], 1e-9)
        assertEquals("1001", order["companyId"])
        assertEquals("jumbo", order["carType"])
        assertEquals("google_pay", order["payment"])
        // Compared after integer division by 60000, so only the minute has to match.
        assertEquals(time.toInstant().toEpochMilli() / 60000, (order["bookingTime"] as Long) / 60000)
    }

    @Test
    fun noCompanyNearThePickupRoutesToTheNotFoundDialog() {
        val (_, viewModel) = orderScreen(Address(30.0, 150.0, name = "太平洋"), null)
        // The router is read once the screen has a value, by which time the fetch has ended.
        val router = viewModel.outputs.screen.await().let { viewModel.router.value }
        assertEquals(SupportedCompanyNotFoundPattern.IMMEDIATE, (router as OrderParameterViewModel.Router.Known.OrderParameterNextAction.NoCompany).pattern)
        assertTrue(viewModel.outputs.screen.value!!.companies.isEmpty())
    }

    @Test
    fun aBookingTimeOutOfRangeIsAFetchError() {
        // Ten days ahead lies outside the window the server accepts, so the fetch itself fails.
        val (_, viewModel) = orderScreen(tokyoStation, OffsetDateTime.now().plusDays(10))
        val failure = viewModel.events.fetchError.await() as FetchCompaniesResult.Failure.ThrowableFailure
        // The failure carries the server's ApiException with code E0311.
        assertEquals("E0311", (failure.throwable as ApiException).code)
    }
}

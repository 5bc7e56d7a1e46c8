/*
 * Checks the generated data bindings under Robolectric. One test walks every layout in R.layout,
 * derives a binding class name from the layout name and checks that DataBindingUtil returns an
 * instance of it. The others bind one layout, set a variable or view model, run
 * executePendingBindings and read the view that should have changed. Layouts inflate through a
 * themed context so theme attributes resolve. bind skips DataBindingUtil and calls a binding's
 * (DataBindingComponent, View) constructor directly.
 */
package jp.co.bellavex.elrirel.databinding

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import app.analytics.EventTracker
import app.order.model.PaymentDetailDisplayItem
import h.a.a.a.a.text.Visibility
import h.a.a.a.c.c.booking.ReceiptLineType
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.select_route.RouteSelectionViewModel
import jp.co.elrirel.brooklyn.domain.route.RouteSegment
import jp.co.bellavex.elrirel.fragment.dialog.SupportedCompanyNotFoundViewModel
import jp.co.bellavex.elrirel.fragment.dialog.driver_messaage.DriverMessageViewModel
import jp.co.bellavex.elrirel.rideinfo.RideInfoHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The bindings over their layouts, inflated the way the screens inflate them: DataBindingUtil
 * loads the app-level mapper, which hands each layout to the app's own mapper.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BindingLayoutsTest {

    /**
     * Wrapping the application in AppTheme lets layouts that use theme attributes inflate outside
     * an activity.
     */
    private val inflater = LayoutInflater.from(android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    /**
     * Passes a null component to the Impl constructor. By default, the root is a fresh inflation
     * of the layout with no parent.
     */
    private fun <T : ViewDataBinding> bind(layout: Int, type: Class<T>, root: View = inflater.inflate(layout, null, false)): T =
        type.getConstructor(DataBindingComponent::class.java, View::class.java).newInstance(null, root)

    @Test
    fun mapperDispatchesEachLayoutToItsBinding() {
        var bound = 0
        for (field in R.layout::class.java.fields) {
            // Capitalises each underscore-separated word and joins them, so fragment_select_route
            // gives FragmentSelectRoute.
            val camel = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
            // Layouts with no matching binding class are skipped.
            val type = runCatching { Class.forName("jp.co.bellavex.elrirel.databinding.${camel}Binding") }.getOrNull() ?: continue
            // A layout holding a <fragment> inflates only in its activity; those screens' tests bind it
            if (field.name in setOf("activity_dropoff_display", "activity_dropoff_location", "activity_ride_ticket")) continue
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, field.getInt(null), null, false)
            assertNotNull("no binding for ${field.name}", binding)
            assertTrue("${field.name}: ${binding.javaClass}", type.isInstance(binding))
            bound++
        }
        // The lower bound fails the test if the loop skips nearly every layout, for example when
        // the name pattern stops matching the generated classes.
        assertTrue("bindings found: $bound", bound >= 60)
    }

    @Test
    fun textReachesItsView() {
        val binding = bind(R.layout.layout_payment_detail_item, LayoutPaymentDetailItemBindingImpl::class.java)
        // The item's first text is expected in textView and its second in the root's first child.
        binding.setVariable(8, PaymentDetailDisplayItem("迎車料金", "300円", ReceiptLineType.ITEM))
        binding.executePendingBindings()
        assertEquals("迎車料金", binding.textView.text.toString())
        assertEquals("300円", ((binding.root as android.view.ViewGroup).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun visibilityReachesItsView() {
        val binding = bind(R.layout.layout_booking_datetime_on_map, LayoutBookingDatetimeOnMapBindingImpl::class.java)
        // GONE in the LiveData should hide the whole root view.
        binding.setPrice(MutableLiveData(Visibility.GONE))
        binding.executePendingBindings()
        assertEquals(View.GONE, binding.root.visibility)
    }

    @Test
    fun clickReachesItsViewModel() {
        val binding = DataBindingUtil.inflate<DialogSupportedCompanyNotFoundBinding>(inflater, R.layout.dialog_supported_company_not_found, null, false)
        val dialog = SupportedCompanyNotFoundViewModel()
        binding.setVariable(24, dialog)
        binding.executePendingBindings()
        binding.button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The button's click handler should push Unit into the view model's close request.
        assertEquals(Unit, dialog.events.closeRequest.value)
    }

    @Test
    fun variableReachesIncludedLayout() {
        val binding = DataBindingUtil.inflate<FragmentDialogDriverMessageBinding>(inflater, R.layout.fragment_dialog_driver_message, null, false)
        val viewModel = DriverMessageViewModel(EventTracker())
        // The company name reaches a layout included in this one, whose view sits two ViewGroup
        // levels down as the second child.
        viewModel.argumentLiveData.value = RideInfoHolder().apply { companyName.value = "東京タクシー" }
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        val summary = ((binding.root as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals("東京タクシー", (summary.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun eachRouteRowShowsWhileItsOwnRouteExists() {
        val binding = DataBindingUtil.inflate<FragmentSelectRouteBinding>(inflater, R.layout.fragment_select_route, null, false)
        // A hand-made owner held at RESUMED makes the LiveData used by the bindings active.
        // Without a lifecycle owner, the rows would not follow later changes.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        binding.lifecycleOwner = owner
        val routes = RouteSelectionViewModel()
        binding.setSelectRouteViewModel(routes)
        // Each call parses a fresh segment with an empty label and info NORMAL_ROAD.
        val route = { Gson().fromJson("{\"label\":\"\",\"info\":\"NORMAL_ROAD\"}", RouteSegment.RouteSegmentDetail::class.java) }
        // Two normal routes: the second row shows, the third does not.
        routes.setRoutes(listOf(route(), route()), emptyList())
        // Flushes the pending changes so the three rows' visibility reflects the two routes.
        binding.executePendingBindings()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(binding.stepFirst, binding.stepSecond, binding.stepThird).map { it.root.visibility })
    }
}

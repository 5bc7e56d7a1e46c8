package jp.co.bellavex.elrirel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import app.order.model.PaymentDetailDisplayItem
import h.a.a.a.a.text.Visibility
import h.a.a.a.c.c.booking.ReceiptLineType
import jp.co.bellavex.elrirel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The bindings over their layouts, built the way the mapper builds them: the layout is inflated
 * and the binding class named after it maps the root tag, the view tags and the ids.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BindingLayoutsTest {

    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    private fun <T : ViewDataBinding> bind(layout: Int, type: Class<T>, root: View = inflater.inflate(layout, null, false)): T =
        type.getConstructor(DataBindingComponent::class.java, View::class.java).newInstance(null, root)

    @Test
    fun everyBuiltBindingMapsItsLayout() {
        var bound = 0
        for (field in R.layout::class.java.fields) {
            val camel = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
            val type = listOf("${camel}BindingImpl", "${camel}Binding").firstNotNullOfOrNull {
                runCatching { Class.forName("jp.co.bellavex.elrirel.databinding.$it") }.getOrNull()
                    ?.takeIf { c -> !java.lang.reflect.Modifier.isAbstract(c.modifiers) }
            } ?: continue
            val root = inflater.inflate(field.getInt(null), null, false)
            assertEquals("layout/${field.name}_0", root.tag)
            bind(field.getInt(null), type.asSubclass(ViewDataBinding::class.java), root).executePendingBindings()
            bound++
        }
        assertTrue("bindings found: $bound", bound >= 20)
    }

    @Test
    fun textReachesItsView() {
        val binding = bind(R.layout.layout_payment_detail_item, LayoutPaymentDetailItemBindingImpl::class.java)
        binding.setVariable(8, PaymentDetailDisplayItem("迎車料金", "300円", ReceiptLineType.ITEM))
        binding.executePendingBindings()
        assertEquals("迎車料金", binding.textView.text.toString())
        assertEquals("300円", ((binding.root as android.view.ViewGroup).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun visibilityReachesItsView() {
        val binding = bind(R.layout.layout_booking_datetime_on_map, LayoutBookingDatetimeOnMapBindingImpl::class.java)
        binding.setPrice(MutableLiveData(Visibility.GONE))
        binding.executePendingBindings()
        assertEquals(View.GONE, binding.root.visibility)
    }
}

/*
 * Lets the user choose a car type from a list, with a recommended type shown in its own row above
 * it. createIntent wraps the current, recommended and available types in a single Serializable
 * Argument under one key. setUpViews connects the view model to the listener and to the
 * recommended row's check mark. Taps on a list item and on the recommended row both go through
 * tappedCarType. The up button behaves like back.
 */
package jp.co.bellavex.elrirel.activity.v4.select_car_type

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.jakewharton.rxbinding2.view.RxView
import java.io.Serializable
import jp.co.elrirel.brooklyn.domain.cartype.CarType
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.tracker.EventTracker
import jp.co.bellavex.elrirel.tracker.karte.KarteTracker
import kotlinx.android.synthetic.main.activity_v4_select_car_type.*
import org.koin.android.ext.android.inject

class SelectCarTypeActivity : AppCompatActivity() {

    companion object {

        private const val KEY_ARGUMENT = "key_argument"

        fun createIntent(context: Context, selectCarType: CarType, recommendCarType: CarType,
                         carTypes: Array<CarType>): Intent {
            return Intent(context, SelectCarTypeActivity::class.java).apply {
                val arg = Argument(selectCarType, recommendCarType, carTypes)
                putExtra(KEY_ARGUMENT, arg)
            }
        }
    }

    private val argument: Argument by lazy {
        // The cast fails if the activity is started without an Argument under this key.
        intent.getSerializableExtra(KEY_ARGUMENT) as Argument
    }
    private val eventTracker: EventTracker by inject()
    private val karteTracker: KarteTracker by inject()

    private val carTypeListener = CarTypeListener(this)

    fun setUpViews() {
        supportActionBar?.also {
            it.title = getString(R.string.label_car_type)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_close_white)
        }

        // initialize runs on every onCreate, including after a configuration change when the
        // provider returns the existing view model. That way it always gets this activity's
        // listener and view. RxView.visibility's consumer sets VISIBLE for true and GONE for
        // false.
        val viewModel = ViewModelProviders.of(this).get(SelectCarTypeViewModel::class.java)
        // The view model drives the visibility of the recommended car type's check mark
        viewModel.initialize(
            carTypeListener,
            RxView.visibility(check_active)::accept,
            argument.selectedCarType)

        // The adapter is given the selection passed in at launch. Its check marks therefore show
        // the type that was selected on entry, not later taps.
        list_view.adapter = SelectCarTypeActivity.CarTypeAdapter(
            this@SelectCarTypeActivity,
            argument.selectedCarType,
            R.layout.layout_v4_car_type_item,
            argument.carTypes
        )

        list_view.setOnItemClickListener { _, _, position, _ ->
            viewModel.tappedCarType(argument.carTypes[position])
        }

        recommend_title.text = argument.recommendCarType.name
        recommend_layout.setOnClickListener {
            viewModel.tappedCarType(argument.recommendCarType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_v4_select_car_type)
        setUpViews()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                // This goes through the back-press path instead of calling finish directly.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Argument is serialized as a whole into the intent. Every CarType, including each element of
     * carTypes, must therefore be serializable, or writing the extra fails.
     */
    private class Argument(
        val selectedCarType: CarType,
        val recommendCarType: CarType,

        val carTypes: Array<CarType>
    ) : Serializable

    internal class CarTypeAdapter(
        context: Context,
        private val selectedCarType: CarType,
        private val layoutResId: Int,
        carTypes: Array<CarType>) :
            ArrayAdapter<CarType>(
            context,
            layoutResId,
            carTypes
        ) {
        private val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view =
                if (convertView == null) {
                    // The cast requires the root of layoutResId to be a CarTypeItemLayout. With a
                    // null parent, the layout params declared on that root are not applied.
                    inflater.inflate(layoutResId, null) as CarTypeItemLayout
                } else {
                    convertView as CarTypeItemLayout
                }
            // A recycled view is bound again here, which overwrites the name and check mark left
            // from its previous position.
            getItem(position)?.let {
                view.bind(selectedCarType, it)
            }
            return view
        }
    }
}

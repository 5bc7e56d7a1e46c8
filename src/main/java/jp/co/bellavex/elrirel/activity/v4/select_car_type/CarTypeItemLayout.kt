/*
 * One row of the car type list. bind shows the type's name and shows the check mark only when its
 * id equals the selected type's id.
 */
package jp.co.bellavex.elrirel.activity.v4.select_car_type

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import jp.co.elrirel.brooklyn.domain.cartype.CarType
import kotlinx.android.synthetic.main.layout_v4_car_type_item.view.*

class CarTypeItemLayout : LinearLayout {

    // These three constructors let the row be inflated from a layout resource, as the adapter
    // does.
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun bind(selectedCarType: CarType, carType: CarType) {
        car_name.text = carType.name
        car_type_item_check_active.visibility =
                if (selectedCarType.id == carType.id) {
                    View.VISIBLE
                } else {
                    // INVISIBLE keeps the check mark's space, so names in marked and unmarked rows
                    // stay aligned.
                    View.INVISIBLE
                }
    }
}

/*
 * Shows a list of car types in a RecyclerView, with one data-bound row per entry. receive copies
 * the list it is given and redraws every row. Each row is inflated from the layout id returned as
 * its view type. It is then bound to the shared view model, its car type, and a RouteType looked
 * up from the car type's keyName.
 */
package jp.co.bellavex.elrirel.activity.v4.select_car_type

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import h.a.a.a.c.c.booking.RouteType
import app.booking.model.CarType
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.Receiver

class CarTypeAdapter(
    private val viewModel: SelectCarTypeViewModel
) : RecyclerView.Adapter<CarTypeAdapter.CarTypeViewHolder>(), Receiver<List<CarType>> {

    private var carTypes: List<CarType>? = null

    /**
     * There are zero rows until receive has supplied a list.
     */
    override fun getItemCount() = carTypes?.size ?: 0

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate the
     * layout directly from viewType.
     */
    override fun getItemViewType(position: Int) = R.layout.layout_v4_car_type_item

    override fun onBindViewHolder(holder: CarTypeViewHolder, position: Int) {
        carTypes?.get(position)?.let { carType ->
            val boardingMethodType = RouteType.fromLabel(carType.keyName)
            holder.bind(carType = carType, boardingMethodType = boardingMethodType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarTypeViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, viewType, parent, false)

        return CarTypeViewHolder(
            viewModel = viewModel, binding = binding
        )
    }

    class CarTypeViewHolder(
        private val viewModel: SelectCarTypeViewModel,
        private val binding: ViewDataBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(carType: CarType, boardingMethodType: RouteType) {
            // レイアウト変数のIDを指定して値を設定
            binding.setVariable(24, viewModel)
            binding.setVariable(8, carType)
            binding.setVariable(2, boardingMethodType)
            // Applies the new values now rather than on the next frame, so a recycled row never
            // shows its previous car type.
            binding.executePendingBindings()
        }
    }

    override fun receive(data: List<CarType>) {
        // Copies the incoming list, so later changes to the caller's list cannot shift rows behind
        // the adapter's back.
        carTypes = data.toMutableList()
        this.notifyDataSetChanged()
    }
}

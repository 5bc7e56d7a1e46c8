/*
 * Shows discounts, one data-bound row each. The list arrives only through receive, and the adapter
 * stays empty until then.
 */
package jp.co.bellavex.elrirel.activity.order.detail.detailed_statement

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.fare.Discount
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.LayoutDiscountItemBinding
import jp.co.bellavex.elrirel.databinding.Receiver

/**
 * The statement's discount rows (layout_discount_item), handed over by the statement's binding.
 */
class DiscountAdapter(private val context: Context) : RecyclerView.Adapter<DiscountAdapter.ViewHolder>(), Receiver<List<Discount>> {

    private var items: List<Discount> = emptyList()

    /**
     * The list is replaced whole, not merged, and every row is redrawn because no diff is made.
     */
    override fun receive(value: List<Discount>) {
        items = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The row is inflated against the parent but not attached to it; RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_discount_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.setViewModel(items[position])
        // Binds now rather than on the next frame, so a reused row never shows the previous
        // discount.
        holder.binding.executePendingBindings()
    }

    class ViewHolder(val binding: LayoutDiscountItemBinding) : RecyclerView.ViewHolder(binding.root)
}

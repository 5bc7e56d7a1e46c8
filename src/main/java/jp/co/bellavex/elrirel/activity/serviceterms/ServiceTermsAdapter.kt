/*
 * Lists service policy rows for a RecyclerView, with every row inflated from one data-binding
 * layout and bound to both its policy item and the shared terms view model. The list arrives whole
 * through receive, which redraws all rows.
 */
package jp.co.bellavex.elrirel.activity.serviceterms

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.Receiver
import app.shared.core.model.ui.terms.ItemViewModel

class ServiceTermsAdapter(
    private val viewModel: ServiceTermsViewModel
) : RecyclerView.Adapter<ServiceTermsAdapter.ViewHolder>(), Receiver<List<ItemViewModel>> {

    /**
     * Null until the first receive; getItemCount then reports zero, so no row is bound.
     */
    private var items: List<ItemViewModel>? = null

    override fun receive(data: List<ItemViewModel>) {
        items = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items?.let {
            holder.bind(it[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        run {
            val binding =
                DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context), viewType, parent, false
                )
            ViewHolder(
                viewModel,
                binding
            )
        }

    override fun getItemCount(): Int =
        items?.size ?: 0

    /**
     * The layout id doubles as the view type, and onCreateViewHolder inflates whatever id it gets,
     * so all rows share one layout.
     */
    override fun getItemViewType(position: Int): Int =
        R.layout.layout_service_policy_item

    class ViewHolder(private val viewModel: ServiceTermsViewModel, private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(servicePolicy: ItemViewModel) {
            // binding variable ids of the item layout: 24 for the view model, 8 for the policy
            binding.setVariable(24, viewModel)
            binding.setVariable(8, servicePolicy)
            binding.executePendingBindings()
        }
    }
}

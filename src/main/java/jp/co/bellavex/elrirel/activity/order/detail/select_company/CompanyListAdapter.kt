/*
 * Shows a list of Company values in a RecyclerView and marks the row whose id matches the id given
 * at construction. Data arrives through receive, which copies the list and redraws every row.
 * onCreateViewHolder inflates the single item layout that getItemViewType returns, and each holder
 * binds the shared view model, its company and the selected flag to that layout.
 */
package jp.co.bellavex.elrirel.activity.order.detail.select_company

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.util2.GraphQlId
import company.Company
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.Receiver

/**
 * 配車可能会社一覧Adapter
 */
class CompanyListAdapter(
    private val viewModel: SelectCompanyViewModel,
    private val selectedCompanyId: GraphQlId
) :
    RecyclerView.Adapter<CompanyListAdapter.CompanyViewHolder>(),
    Receiver<List<Company>> {

    class CompanyViewHolder(
        private val viewModel: SelectCompanyViewModel,
        private val binding: ViewDataBinding
    ) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        /**
         * Pushes all three values into the row binding and flushes them at once, so a recycled row
         * shows the new company right away instead of on a later frame.
         */
        fun bind(company: Company, isSelected: Boolean) {
            // data binding variable ids of the item layout
            binding.setVariable(24, viewModel)
            binding.setVariable(8, company)
            binding.setVariable(21, isSelected)
            binding.executePendingBindings()
        }
    }

    /**
     * Null until the first receive call; while it is null the list reports zero rows and
     * onBindViewHolder does nothing.
     */
    private var items: List<Company>? = null

    override fun onBindViewHolder(holder: CompanyViewHolder, position: Int) {
        items?.get(position)?.let {
            // A row counts as selected when its id equals the graphQL form of the id passed to the
            // adapter; rows with any other id are bound as unselected.
            holder.bind(it, it.id() == selectedCompanyId.graphQL)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder {
        val itemBinding =
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                viewType,
                parent,
                false
            )
        return CompanyViewHolder(viewModel, itemBinding)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Every position uses the same layout, and its resource id also serves as the view type that
     * onCreateViewHolder inflates.
     */
    override fun getItemViewType(position: Int) = R.layout.layout_company_item

    override fun receive(data: List<Company>) {
        // Stores a new list filled from the data, so later changes to the caller's list don't
        // alter the rows until receive is called again.
        items = data.inflate()
        notifyDataSetChanged()
    }

    private fun List<Company>.inflate() = mutableListOf<Company>().also {
        it.addAll(this)
    }
}

/*
 * Lists a payment's receipt rows in a RecyclerView. Each row's type picks a layout, that layout id
 * serves as the view type, onCreateViewHolder inflates it as a data binding, and the holder hands
 * the row to that binding.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import h.a.a.a.c.c.booking.ReceiptLineType
import app.order.model.PaymentDetailDisplayItem

import jp.co.bellavex.elrirel.R

class PaymentDetailAdapter(private val lifecycleOwner: LifecycleOwner) : RecyclerView.Adapter<PaymentDetailAdapter.PaymentDetailViewHolder>() {

	/**
	 * The receipt's rows, set by the order result's receipt binder; while null, the adapter
	 * reports zero rows and binds nothing.
	 */
	var items: List<PaymentDetailDisplayItem>? = null
		set(value) {
			field = value
			// Every assignment redraws all rows, since no difference between the old and new lists
			// is computed.
			notifyDataSetChanged()
		}

	override fun onBindViewHolder(holder: PaymentDetailViewHolder, position: Int) {
		val i = position
		val items = items
		if (items != null) {
			val item = items[i]
			if (item != null) {
				holder.bind(item)
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentDetailViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		// the view type is the layout resource id
		val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
		// Tying the binding to the owner lets live data in the layout update the row while that
		// owner is active.
		binding.setLifecycleOwner(lifecycleOwner)
		return PaymentDetailViewHolder(binding)
	}

	override fun getItemCount() = items?.size ?: 0

	override fun getItemViewType(position: Int): Int {
		// ITEM, SUBTOTAL and TOTAL each map to their own layout, so one list mixes three row
		// styles.
		return when (items?.get(position)?.itemType) {
			ReceiptLineType.ITEM -> R.layout.layout_payment_detail_item
			ReceiptLineType.SUBTOTAL -> R.layout.layout_payment_detail_sub_total_item
			ReceiptLineType.TOTAL -> R.layout.layout_payment_detail_total_item
			else -> 0
		}
	}

	class PaymentDetailViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

		fun bind(item: PaymentDetailDisplayItem) = binding.run {
			// 8 is the data binding variable id of the item
			setVariable(8, item)
			// Applies the new item at once rather than on the next frame, so a recycled row does
			// not briefly show its old item.
			executePendingBindings()
		}
	}
}

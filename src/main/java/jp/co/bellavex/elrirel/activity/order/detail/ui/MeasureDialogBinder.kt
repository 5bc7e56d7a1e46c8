/*
 * Connects a DropoffHandler's confirm and dialog-action events to this binder's handlers for a
 * given lifecycle owner. bindDialogs must run before any event arrives, since it stores the
 * measure id supplier that measureId reads lazily.
 */
package jp.co.bellavex.elrirel.activity.order.detail.ui

import androidx.lifecycle.LifecycleOwner
import jp.co.bellavex.elrirel.fragment.sheet.DropoffHandler
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.dialog.DialogAction

class MeasureDialogBinder {

	private lateinit var measureIdSupplier: () -> String
	private lateinit var measureIdLazy: Lazy<String>

	private val measureId
		get() = measureIdLazy.value

	fun bindDialogs(
		measureIdSupplier: () -> String,
		lifecycleOwner: LifecycleOwner,
		dialogViewModel: DropoffHandler
	) {
		this.measureIdSupplier = measureIdSupplier
		// The supplier runs on the first read of measureId and its result is reused. Each
		// bindDialogs call replaces the lazy value, so a rebind reads the new supplier afresh.
		this.measureIdLazy = lazy { measureIdSupplier() }
		dialogViewModel.confirmEvent.observe(lifecycleOwner) {
			dismissDialog()
		}
		dialogViewModel.dialogActionEvent.observe(lifecycleOwner) {
			handleRecommended(it)
		}
	}

	private fun handleRecommended(action: DialogAction) {
		val eventType = AnalyticsEvent.TAP_ORDER_RECOMMENDED
		val paramsFactory = AnalyticsParams
		measureId
		throw NullPointerException()
	}

	private fun dismissDialog() {
		throw NullPointerException()
	}
}

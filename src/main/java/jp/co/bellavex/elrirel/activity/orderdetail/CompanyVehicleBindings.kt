/*
 * Sets the company and vehicle part of an order view. bind takes the company from the order's
 * cancel state and the number of the car sent, which is null while dispatching, and writes the
 * name, the vehicle rows and the contact row.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import app.order.model.OrderCancelState
import io.reactivex.functions.Consumer

@Suppress("unused")
class CompanyVehicleBindings(
		private val resourceProvider: ResourceProvider,
		private val bottomBackgroundImageVisibility: Consumer<in Boolean>,
		private val bottomBackgroundImage: Consumer<in Int>,
		private val companyImage: Consumer<in String>,
		private val companyName: Consumer<in CharSequence>,
		private val vehicleVisibility: Consumer<in Boolean>,
		private val multipleCarsVisibility: Consumer<in Boolean>,
		private val multipleCarsCount: Consumer<in CharSequence>,
		private val vehicleTitle: Consumer<in Int>,
		private val vehicleTitleVisibility: Consumer<in Boolean>,
		private val vehicleNumber: Consumer<in CharSequence>,
		private val vehicleNumberVisibility: Consumer<in Boolean>,
		private val contactLayoutVisibility: Consumer<in Boolean>
) {
	/** The company that took the order and the number of the car it sent (none while dispatching). */
	fun bind(company: OrderCancelState.Company, vehicle: String?) {
		companyName.accept(company.name)
		// A null vehicle hides the vehicle row, its title and its number together, while the
		// multiple-cars row is hidden on every call.
		vehicleVisibility.accept(vehicle != null)
		vehicleTitleVisibility.accept(vehicle != null)
		vehicleNumberVisibility.accept(vehicle != null)
		vehicleNumber.accept(vehicle ?: "")
		multipleCarsVisibility.accept(false)
		// The contact row shows only if the company has a phone number.
		contactLayoutVisibility.accept(company.phoneNumber != null)
	}
}

package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import f.b.u.e_2

/**
 * The vehicle title sink takes an Int, while the company image sink takes a String.
 */
@Suppress("unused")
class CompanyVehicleBindings(
		private val resourceProvider: ResourceProvider,
		private val bottomBackgroundImageVisibility: e_2<in Boolean>,
		private val bottomBackgroundImage: e_2<in Int>,
		private val companyImage: e_2<in String>,
		private val companyName: e_2<in CharSequence>,
		private val vehicleVisibility: e_2<in Boolean>,
		private val multipleCarsVisibility: e_2<in Boolean>,
		private val multipleCarsCount: e_2<in CharSequence>,
		private val vehicleTitle: e_2<in Int>,
		private val vehicleTitleVisibility: e_2<in Boolean>,
		private val vehicleNumber: e_2<in CharSequence>,
		private val vehicleNumberVisibility: e_2<in Boolean>,
		private val contactLayoutVisibility: e_2<in Boolean>
)

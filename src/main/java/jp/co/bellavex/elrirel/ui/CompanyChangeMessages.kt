/*
 * Decides whether switching to another company needs confirmation and builds the dialog text for
 * it. Each check is a lazy value computed once from the constructor arguments. needsConfirmation
 * is true exactly when buildConfirmMessage adds at least one line before its closing line.
 */
package jp.co.bellavex.elrirel.ui

import android.content.Context
import android.text.TextUtils
import app.booking.company.CompanyInfo
import jp.co.bellavex.elrirel.R

class CompanyChangeMessages(
        private val context: Context, company: CompanyInfo,
        selectCarType: CompanyInfo.CarType,
        hasOnlinePayment: Boolean, orderType: Int, hasCoupon: Boolean
) {

    private val company = company
    private val selectCarType = selectCarType
    private val hasOnlinePayment = hasOnlinePayment
    private val orderType = orderType
    private val hasCoupon = hasCoupon

    // Car type of the new company, offered for the order type, with the same display as the selected one
    private val conflictingCarType by lazy {
        CompanyFilter.itemsOf(orderType, company).firstOrNull {
            it.display == selectCarType.display
        }
    }

    /**
     * Both are true when the new company isNetPay, or when the order has no coupon or online
     * payment to lose.
     */
    private val couponUnchanged by lazy { company.isNetPay || !hasCoupon }
    private val onlinePaymentUnchanged by lazy { company.isNetPay || !hasOnlinePayment }
    /**
     * True only when a matching car type exists and its maxCars is below the selected quantity.
     * For example, maxCars 2 and quantity 3 gives true.
     */
    private val carCountConflict by lazy {
        val car = conflictingCarType
        car != null && car.maxCars < selectCarType.quantity
    }
    private val carTypeConflict by lazy { conflictingCarType != null }

    fun buildConfirmMessage(): String {
        val messages = ArrayList<String>()

        if (!isCouponUnchanged()) {
            messages.add(context.getString(R.string.dialog_message_confirm_disable_coupon))
        }

        if (!isOnlinePaymentUnchanged()) {
            messages.add(context.getString(R.string.dialog_message_confirm_disable_online_payment))
        }

        if (hasCarCountConflict()) {
            messages.add(
                    context.getString(
                            R.string.dialog_message_confirm_company_change_conflict_car_count,
                            getConflictingCarCount()
                    )
            )
        }
        // This line is added when the new company offers no car type with the same display as the
        // selected one.
        if (!hasCarTypeConflict()) {
            messages.add(
                    context.getString(
                            R.string.dialog_message_confirm_company_change_conflict_car_type,
                            selectCarType.display
                    )
            )
        }

        // Always appended, so the message is never empty, even when needsConfirmation is false.
        messages.add(context.getString(R.string.dialog_message_confirm_company_change))

        return TextUtils.join("\n", messages)
    }

    fun needsConfirmation(): Boolean {
        return hasCarCountConflict() || !hasCarTypeConflict() || !(isCouponUnchanged() && isOnlinePaymentUnchanged())
    }

    private fun isCouponUnchanged(): Boolean {
        return couponUnchanged
    }

    private fun isOnlinePaymentUnchanged(): Boolean {
        return onlinePaymentUnchanged
    }

    private fun hasCarCountConflict(): Boolean {
        return carCountConflict
    }

    private fun hasCarTypeConflict(): Boolean {
        return carTypeConflict
    }

    /**
     * The value falls back to 1 only if no match exists, which hasCarCountConflict already rules
     * out.
     */
    private fun getConflictingCarCount(): Int {
        return conflictingCarType?.maxCars ?: 1
    }

}

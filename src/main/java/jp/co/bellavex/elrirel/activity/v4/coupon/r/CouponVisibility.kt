/*
 * Drives the coupon screen's visibility through consumers handed in at construction. Two LiveData
 * fields relay each value to their consumer through observers attached in init. showCouponList and
 * showRegisterForm push opposite flags to the list and registration consumers, so one is shown as
 * the other is hidden.
 */
package jp.co.bellavex.elrirel.activity.v4.coupon.r

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer

class CouponVisibility(
    private val notUseCouponVisibility: Consumer<in Boolean>,
    private val notUseCouponCheckVisibility: Consumer<in Boolean>,
    private val notRegisterCouponVisibility: Consumer<in Boolean>,
    private val couponListVisibility: Consumer<in Boolean>,
    private val clearCouponInputForm: Consumer<in CharSequence>
) {

    val notUseCouponCheckState = MutableLiveData<Boolean>()
    val notUseCouponState = MutableLiveData<Boolean>()

    init {
        notUseCouponCheckState.observeForever {
            // A null value is dropped, so the view keeps its last visibility.
            notUseCouponCheckVisibility.accept(it ?: return@observeForever)
        }

        notUseCouponState.observeForever {
            notUseCouponVisibility.accept(it ?: return@observeForever)
        }
    }

    fun clearInput() {
        clearCouponInputForm.accept("")
    }

    fun showCouponList() {
        couponListVisibility.accept(true)
        notRegisterCouponVisibility.accept(false)
    }

    fun showRegisterForm() {
        couponListVisibility.accept(false)
        notRegisterCouponVisibility.accept(true)
    }
}

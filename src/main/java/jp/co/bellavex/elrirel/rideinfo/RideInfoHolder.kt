/*
 * Holds ten independent MutableLiveData fields, each created without a value, so observers get
 * nothing until a value is set. Every field is public and mutable, so any holder of the instance
 * can update it. The text colour is an Int and the delayed time an OffsetDateTime; every other
 * field is a String.
 */
package jp.co.bellavex.elrirel.rideinfo

import androidx.lifecycle.MutableLiveData
import org.threeten.bp.OffsetDateTime

class RideInfoHolder(
    val companyIconUrl: MutableLiveData<String> = MutableLiveData<String>(),
    val companyName: MutableLiveData<String> = MutableLiveData<String>(),
    val numberLabel: MutableLiveData<String> = MutableLiveData<String>(),
    val number: MutableLiveData<String> = MutableLiveData<String>(),
    val sentTime: MutableLiveData<String> = MutableLiveData<String>(),
    val carTypeLabel: MutableLiveData<String> = MutableLiveData<String>(),
    val numberLabelTextColor: MutableLiveData<Int> = MutableLiveData<Int>(),
    val carTypeIconUrl: MutableLiveData<String> = MutableLiveData<String>(),
    val delayedTime: MutableLiveData<OffsetDateTime> = MutableLiveData<OffsetDateTime>(),
    val carTypeIcon: MutableLiveData<String> = MutableLiveData<String>()
)

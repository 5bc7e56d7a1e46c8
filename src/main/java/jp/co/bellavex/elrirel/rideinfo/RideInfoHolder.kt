package jp.co.bellavex.elrirel.rideinfo

import androidx.lifecycle.MutableLiveData

/**
 * Observable fields for ride info, each starting empty and set independently.
 */
class RideInfoHolder(
    val companyIconUrl: MutableLiveData<String> = MutableLiveData<String>(),
    val companyName: MutableLiveData<String> = MutableLiveData<String>(),
    val numberLabel: MutableLiveData<String> = MutableLiveData<String>(),
    val number: MutableLiveData<String> = MutableLiveData<String>(),
    val sentTime: MutableLiveData<String> = MutableLiveData<String>()
)

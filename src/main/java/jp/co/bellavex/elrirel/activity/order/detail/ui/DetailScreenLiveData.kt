package jp.co.bellavex.elrirel.activity.order.detail.ui

import androidx.lifecycle.LiveData
import h.a.a.a.a.text.TextHolder
import h.a.a.a.a.text.Visibility

/**
 * The texts of the order parameter layouts; one left out stays null, so observers must null-check each one.
 */
class DetailScreenLiveData(
	val nameText: LiveData<String>? = null,
	val addressText: LiveData<String>? = null,
	val phoneText: LiveData<String>? = null,
	val enabled: LiveData<Boolean>? = null,
	val rating: LiveData<Int>? = null,
	val startRoute: LiveData<TextHolder>? = null,
	val endRoute: LiveData<TextHolder>? = null,
	val remarks: LiveData<String>? = null,
	val departureText: LiveData<String>? = null,
	val arrivalText: LiveData<String>? = null,
	val dateText: LiveData<String>? = null,
	val timeText: LiveData<String>? = null,
	val selected: LiveData<Boolean>? = null,
	val status: LiveData<Visibility>? = null,
	val count: LiveData<Int>? = null
)

/*
 * Holds LiveData slots for a status view: current, previous and next visibility, loading and
 * failure flags, label, message, footer and retry count. Each is a val fixed at null.
 */
package jp.co.bellavex.elrirel.activity.order.detail.ui

import androidx.lifecycle.LiveData
import h.a.a.a.a.text.Visibility

class DetailStatusLiveData {

	val currentStatus: LiveData<Visibility>? = null
	val loading: LiveData<Boolean>? = null
	val failed: LiveData<Boolean>? = null
	val label: LiveData<String>? = null
	val message: LiveData<String>? = null
	val previousStatus: LiveData<Visibility>? = null
	val nextStatus: LiveData<Visibility>? = null
	val retryCount: LiveData<Int>? = null
	val footer: LiveData<String>? = null
}

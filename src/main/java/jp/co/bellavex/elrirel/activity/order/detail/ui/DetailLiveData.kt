/*
 * Holds LiveData slots for loading, visibility, title, position and count, and each is a val fixed
 * at null.
 */
package jp.co.bellavex.elrirel.activity.order.detail.ui

import androidx.lifecycle.LiveData
import h.a.a.a.a.text.Visibility

class DetailLiveData {

	val loading: LiveData<Boolean>? = null
	val detailStatus: LiveData<Visibility>? = null
	val title: LiveData<String>? = null
	val position: LiveData<Int>? = null
	val totalCount: LiveData<Int>? = null
}

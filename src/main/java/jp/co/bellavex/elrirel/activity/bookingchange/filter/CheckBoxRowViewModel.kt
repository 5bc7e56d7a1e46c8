/*
 * A row text plus a non-null checked flag that starts unchecked, flipped by toggle.
 */
package jp.co.bellavex.elrirel.activity.bookingchange.filter

import lib.lifecycle.livedata.NonNullMutableLiveData

/**
 * One check box row of the filter list; the consent screen binds a list of these to its
 * RecyclerView. A tap on the row toggles its check box.
 */
class CheckBoxRowViewModel(val rowText: String) {

    val checkedState = NonNullMutableLiveData(false)

    fun toggle() {
        // The value can never be null, so it negates directly: false becomes true, then false
        // again.
        checkedState.value = !checkedState.value
    }
}

/*
 * Stores five view sinks as private fields: visibility of an address layout, a divider, a sub
 * button and a background, plus a plain Kotlin function, not an Rx Consumer, for the main button's
 * enabled state.
 */
package jp.co.bellavex.elrirel.activity.binding

import io.reactivex.functions.Consumer

class ResultViewBinder(
    addressLayoutVisibility: Consumer<in Boolean>,
    dividerVisibility: Consumer<in Boolean>,
    mainButtonEnabled: (Boolean) -> Unit,
    subButtonVisibility: Consumer<in Boolean>,
    backgroundVisibility: Consumer<in Boolean>
) {

    private val objectAddressLayoutVisibility: Consumer<in Boolean> = addressLayoutVisibility
    private val objectDividerVisibility: Consumer<in Boolean> = dividerVisibility
    private val objectMainButtonEnabled: (Boolean) -> Unit = mainButtonEnabled
    private val objectSubButtonVisibility: Consumer<in Boolean> = subButtonVisibility
    private val objectBackgroundVisibility: Consumer<in Boolean> = backgroundVisibility

}

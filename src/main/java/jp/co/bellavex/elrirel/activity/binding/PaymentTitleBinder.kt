/*
 * Holds a Context, a visibility sink, a text sink and an optional icon-visibility sink in private
 * fields; the icon sink may be null.
 */
package jp.co.bellavex.elrirel.activity.binding

import android.content.Context
import io.reactivex.functions.Consumer

class PaymentTitleBinder(
    private val context: Context,
    visibility: Consumer<in Boolean>,
    text: Consumer<in CharSequence>,
    iconVisibility: Consumer<in Boolean>?
) {

    private val objectVisibility: Consumer<in Boolean> = visibility
    private val objectText: Consumer<in CharSequence> = text
    private val objectIconVisibility: Consumer<in Boolean>? = iconVisibility

}

/*
 * Keeps a visibility sink and a text sink as private fields.
 */
package jp.co.bellavex.elrirel.activity.binding

import io.reactivex.functions.Consumer

class TextBinder(
    visibility: Consumer<in Boolean>,
    text: Consumer<in CharSequence>
) {

    private val objectVisibility: Consumer<in Boolean> = visibility
    private val objectText: Consumer<in CharSequence> = text

}

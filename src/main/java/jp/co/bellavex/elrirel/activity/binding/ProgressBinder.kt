/*
 * Keeps three sinks in private fields: visibility of a progress animation, visibility of a text,
 * and the text content itself.
 */
package jp.co.bellavex.elrirel.activity.binding

import io.reactivex.functions.Consumer

class ProgressBinder(
    progressAnimationVisibility: Consumer<in Boolean>,
    textVisibility: Consumer<in Boolean>,
    text: Consumer<in CharSequence>
) {

    private val objectProgressAnimationVisibility: Consumer<in Boolean> = progressAnimationVisibility
    private val objectTextVisibility: Consumer<in Boolean> = textVisibility
    private val objectText: Consumer<in CharSequence> = text

}

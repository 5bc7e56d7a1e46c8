/*
 * Carries a context with a visibility sink and a text sink for a message.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import android.content.Context
import io.reactivex.functions.Consumer

@Suppress("unused")
class MessageBindings(
		private val context: Context,
		private val visibility: Consumer<in Boolean>,
		private val text: Consumer<in CharSequence>
)

package jp.co.bellavex.elrirel.activity.orderdetail

import android.content.Context
import f.b.u.e_2

/**
 * Visibility and text sinks for a message line, with a Context held alongside them.
 */
@Suppress("unused")
class MessageBindings(
		private val context: Context,
		private val visibility: e_2<in Boolean>,
		private val text: e_2<in CharSequence>
)

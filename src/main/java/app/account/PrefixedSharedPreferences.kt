/*
 * Wraps one SharedPreferences and rewrites each key to the prefix, a dot and the name before
 * reading or writing, through key. Editor is an inner class that uses the same key function, so
 * writes land where the getters read. wrap is the only way to build one.
 */
package app.account

import android.content.SharedPreferences

/**
 * A view of [SharedPreferences] whose keys all carry one prefix, so that several stores can share
 * one preference file without clashing ("service_terms.terms_version").
 */
class PrefixedSharedPreferences private constructor(
    private val prefs: SharedPreferences,
    private val prefix: String
) {
    /**
     * With prefix "ride" and name "count" the stored key is "ride.count".
     */
    private fun key(name: String) = "$prefix.$name"

    fun getInt(name: String, defValue: Int): Int = prefs.getInt(key(name), defValue)

    fun readBoolean(name: String, defValue: Boolean): Boolean = prefs.getBoolean(key(name), defValue)

    fun edit(): Editor = Editor(prefs.edit())

    inner class Editor(private val editor: SharedPreferences.Editor) {
        fun putInt(name: String, value: Int): Editor = apply { editor.putInt(key(name), value) }

        fun putBoolean(name: String, value: Boolean): Editor = apply { editor.putBoolean(key(name), value) }

        fun apply() = editor.apply()
    }

    companion object {
        @JvmStatic
        fun wrap(prefs: SharedPreferences, prefix: String) = PrefixedSharedPreferences(prefs, prefix)
    }
}

/*
 * Single-method contract for anything that reports whether it is checked.
 */
package app.common.check

interface Checkable2 {

    fun isChecked(): Boolean
}

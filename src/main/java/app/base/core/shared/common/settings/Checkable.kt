/*
 * One query; each implementer answers its own current checked state.
 */
package app.base.core.shared.common.settings

/**
 * A setting that is either checked or not.
 */
interface Checkable {
    fun isChecked(): Boolean
}

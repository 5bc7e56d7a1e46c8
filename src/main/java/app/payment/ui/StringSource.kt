package app.payment.ui

import f.b.n

/**
 * Source of string values.
 */
interface StringSource {

    /**
     * Gets the source of the string value.
     *
     * @return Source of the string value
     */
    fun get(): n<String>
}

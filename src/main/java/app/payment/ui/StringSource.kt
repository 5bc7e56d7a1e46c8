package app.payment.ui

import io.reactivex.Single

/**
 * Source of string values.
 */
interface StringSource {

    /**
     * Gets the source of the string value.
     *
     * @return Source of the string value
     */
    fun get(): Single<String>
}

package app.payment.validation

import java.io.Serializable

/**
 * Validator of values.
 */
interface Validator<in T> : Serializable {

    /**
     * Validates whether the value is valid or not.
     *
     * @return `true` when the value is valid, otherwise `false`.
     */
    fun validate(value: T): Boolean
}

/*
 * Serializable data holder of two private flags, both required at construction.
 */
package app.booking.model

import java.io.Serializable

data class DisplayChangeCompanyInfo(
    private val isImmediate: Boolean,
    private val isShow: Boolean
) : Serializable

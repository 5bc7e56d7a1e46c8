/*
 * Serializable pair of a message and an optional Bundle of data.
 */
package jp.co.elrirel.brooklyn.domain.company

import android.os.Bundle
import java.io.Serializable

data class ConflictCondition(
    val message: String,
    val data: Bundle?
) : Serializable

/*
 * Holds the text for a two-button sheet; it is Serializable so it can travel in a Bundle.
 */
package jp.co.bellavex.elrirel.fragment.sheet

import java.io.Serializable

data class Param(
    val title: String,
    val description: String,
    val positiveLabel: String,
    val negativeLabel: String
): Serializable

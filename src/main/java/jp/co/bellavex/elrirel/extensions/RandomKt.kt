/*
 * Builds a string of the requested length from digits and ASCII letters chosen by the receiver
 * Random.
 */
package jp.co.bellavex.elrirel.extensions

import java.util.Random

fun Random.randomString(length: Int): String {
    val charPool = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"

    // A length of 0 gives an empty string, and a negative length makes the StringBuilder
    // constructor throw.
    return StringBuilder(length)
        .apply {
            (0 until length).forEach { _ ->
                append(charPool[this@randomString.nextInt(charPool.length)])
            }
        }
        .toString()
}

/*
 * Adapts MessageDigest.getInstance(algorithm) to Digest; an unknown algorithm name throws when the
 * object is created.
 */
package app.util4

import java.security.MessageDigest

fun createDigest(algorithm: String) = object : Digest {
    private val digest = MessageDigest.getInstance(algorithm)
    override fun digest() = digest.digest()
    override fun update(input: ByteArray, offset: Int, len: Int) = digest.update(input, offset, len)
}

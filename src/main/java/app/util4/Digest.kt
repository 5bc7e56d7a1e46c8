/*
 * update reads len bytes of input starting at offset.
 */
package app.util4

/**
 * A hash function fed in chunks; digest() returns the hash of everything given to update.
 */
interface Digest {
    fun update(input: ByteArray, offset: Int, len: Int)

    fun digest(): ByteArray
}

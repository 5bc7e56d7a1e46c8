/*
 * A single-method interface that supplies a value and can be written as a Kotlin lambda.
 */
package app.util2

fun interface ValueProvider<T> {
    fun get(): T}

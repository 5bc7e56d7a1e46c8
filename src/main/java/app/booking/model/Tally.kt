/*
 * Counter changed only through increment and reset; hasRemaining is true for counts 0 and 1, false
 * from 2.
 */
package app.booking.model

class Tally(count: Int = 0) {

    var count: Int = count
        private set

    fun increment() {
        count++
    }

    val hasRemaining: Boolean
        get() = count < 2

    fun reset() {
        count = 0
    }
}

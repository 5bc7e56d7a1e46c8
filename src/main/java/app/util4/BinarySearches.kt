@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util4

import okio.SegmentedByteString

/**
 * Searches a range of the specified array of ints for the specified value using
 * the binary search algorithm.
 * The range must be sorted in ascending order
 * prior to making this call.  If it
 * is not sorted, the results are undefined.  (If the range contains
 * multiple elements with the specified value, there is no guarantee which
 * one will be found.)
 *
 * @param needle value to be searched
 * @param fromIndex start index to search (inclusive)
 * @param toIndex end index to search (exclusive)
 * @return index of the [needle] in the slice or the inverted insertion point if it is not found
 */
fun IntArray.binarySearch(needle: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1

    while (low <= high) {
        // Unsigned shift keeps the midpoint correct even when low + high exceeds Int.MAX_VALUE.
        val mid = (low + high).ushr(1) // safe from overflows
        val midVal = get(mid)

        if (midVal < needle)
            low = mid + 1
        else if (midVal > needle)
            high = mid - 1
        else
            return mid // key found
    }
    // Returns -(insertionPoint + 1), always negative, so a miss never collides with a valid index;
    // e.g. insertion at 2 gives -3.
    return low.inv() // [needle] not found
}

/**
 * Looks up [position] + 1 in the first segments.size entries of directory and returns
 * the matching index, or the insertion point if there is no match.
 */
internal fun SegmentedByteString.segment(position: Int) = directory.binarySearch(
    position + 1,
    0, segments.size
).let {
    // not found: use the insertion point
    if (it < 0) it.inv() else it
}

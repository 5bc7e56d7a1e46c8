/*
 * Checks that StableIdArrayAdapter ties each id to its entry, not its position, when one of two
 * equal items is removed.
 */
package jp.co.bellavex.elrirel.view

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StableIdArrayAdapterTest {

    @Test
    fun removingOneOfTwoEqualItemsKeepsTheIdOfTheOther() {
        val adapter = object : StableIdArrayAdapter<String>(RuntimeEnvironment.getApplication()) {}
        adapter.addAll(listOf("a", "a", "b"))
        adapter.remove("a")

        // Ids 1 and 2 remain, so the first "a" was removed and the others kept their ids.
        assertEquals(listOf(1L, 2L), (0 until adapter.count).map { adapter.getItemId(it) })
    }
}

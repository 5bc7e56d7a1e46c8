package jp.co.bellavex.elrirel.ui

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MapUtilsTest {

    /** The map's camera moves unless the target's coordinates equal its centre's at the shorter one's decimals. */
    @Test
    fun aWholeNumberDiffersFromANearbyFraction() {
        assertFalse(MapUtils.isSameValue(3.0, 3.4))
        assertTrue(MapUtils.isSameValue(1.5, 1.53125))
    }
}

/*
 * Opens the walkthrough with type 4, presses its only button, and checks that terms version 4 is
 * stored, sign-in is started and the walkthrough finishes.
 */
package jp.co.bellavex.elrirel.activity.walkthrough

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.SignInActivity
import jp.co.bellavex.elrirel.model.terms.ServiceTermsStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WalkThroughActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        stopKoin()
    }

    /**
     * Collects every Button in the view tree, depth first; single() below fails unless there is
     * exactly one.
     */
    private fun View.buttons(): List<Button> = when (this) {
        is Button -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).buttons() }
        else -> emptyList()
    }

    @Test
    fun agreeingToTheTermsStoresTheirVersionAndOpensSignIn() {
        val activity = Robolectric.buildActivity(WalkThroughActivity::class.java,
            WalkThroughActivity.newIntentWithType(app, 4)).setup().get()

        activity.findViewById<View>(R.id.walk_through_button_layout_container).buttons().single().performClick()

        // The type given to newIntentWithType is what ends up stored as the accepted terms
        // version.
        assertEquals(4, ServiceTermsStatus.create(app).version)
        assertEquals(SignInActivity.createIntent(app).component, shadowOf(app).nextStartedActivity?.component)
        assertTrue(activity.isFinishing)
    }
}

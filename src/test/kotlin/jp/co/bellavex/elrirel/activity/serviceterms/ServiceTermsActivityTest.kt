/*
 * Runs its own RideServer instead of the rule. Before each test it starts the server, puts the
 * base URL in the elrirel.baseUrl system property, and sets terms version 5. After each test it
 * stops both the server and Koin. The test records acceptance of version 4, opens
 * ServiceTermsActivity for version 5, waits for its policy list, and accepts. It then checks that
 * MainActivity was started and that the stored version is now 5.
 */
package jp.co.bellavex.elrirel.activity.serviceterms

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.databinding.ActivityServiceTermsBinding
import jp.co.bellavex.elrirel.model.terms.ServiceTermsStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.RideServer
import stubs.server.runUntil
import stubs.server.signInAsNewRider

@RunWith(RobolectricTestRunner::class)
class ServiceTermsActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = RideServer()

    @Before
    fun startServer() {
        // The property is set before any activity is built, so the app's calls reach this server.
        System.setProperty("elrirel.baseUrl", server.start())
        server.setTermsVersion(5)
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun signedInUserAcceptsTheUpdatedTermsAndReachesTheMainScreen() {
        signInAsNewRider(app, server)
        // A stored version of 4, below the server's 5, is the state in which the terms screen
        // applies.
        ServiceTermsStatus.create(app).setVersion(4)

        val activity = Robolectric.buildActivity(ServiceTermsActivity::class.java,
            ServiceTermsActivity.createIntent(app, 5)).setup().get()
        // Reads the binding from the content view's first child. The !! fails if that layout was
        // not inflated through data binding.
        val binding = DataBindingUtil.getBinding<ActivityServiceTermsBinding>(
            activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        // The policies of the server's terms version: the terms of service and the privacy policy.
        runUntil(10_000) { binding.policyList.adapter?.itemCount == 2 }
        assertEquals(2, binding.policyList.adapter?.itemCount)

        binding.acceptButton.performClick()
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        runUntil(10_000) { shadowOf(app).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        // Accepting must record the server's version 5 locally.
        assertEquals(5, ServiceTermsStatus.create(app).version)
    }
}

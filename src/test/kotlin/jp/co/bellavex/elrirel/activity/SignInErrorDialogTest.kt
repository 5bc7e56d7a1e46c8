/*
 * Checks that a wrong password brings up the sign-in error dialog, found by its fragment tag. The
 * dialog's close button must be shown and labelled. Pressing it must remove the dialog from the
 * fragment manager. The account exists with a different password than the one typed.
 */
package jp.co.bellavex.elrirel.activity

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import jp.co.bellavex.elrirel.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerRule
import stubs.server.runUntil

/** Its own class (and JVM): a second sign-in in one JVM waits on Play services' stalled client. */
@RunWith(RobolectricTestRunner::class)
class SignInErrorDialogTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun aWrongPasswordShowsAMessageThatItsButtonCloses() {
        serverRule.server.openAccount("hanako@example.jp", "secret123")
        val activity = Robolectric.buildActivity(SignInActivity::class.java, SignInActivity.createIntent(app)).setup().get()
        activity.findViewById<EditText>(R.id.email_address).setText("hanako@example.jp")
        activity.findViewById<EditText>(R.id.password).setText("wrong-pass")

        activity.findViewById<Button>(R.id.sign_in).performClick()
        // The dialog is added only after the server answers, so the test polls for its tag.
        runUntil { activity.supportFragmentManager.findFragmentByTag("tag-sign-in-error-dialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("tag-sign-in-error-dialog") as DialogFragment
        val close = dialog.requireView().findViewById<TextView>(R.id.close_button)
        // isShown is true only if the button and all its ancestors are visible. The label must
        // also be non-blank.
        assertTrue(close.isShown && close.text.isNotBlank())

        close.performClick()
        // The dismissal goes through the main looper. Idling it lets the fragment removal finish
        // before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("tag-sign-in-error-dialog"))
    }
}

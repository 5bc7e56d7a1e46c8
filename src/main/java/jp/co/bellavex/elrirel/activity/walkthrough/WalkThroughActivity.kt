/*
 * Hosts a walkthrough chosen by a TermsStatus carried in the launch intent. One transaction puts a
 * WalkThroughFragment, with pages from WalkThroughSelector, into the content container and a
 * button fragment matching the status into the button container. ServiceTerms gets
 * ServiceTermsFragment with its version and ignores the back button; Accepted gets
 * OnlinePaymentFragment and lets back work as usual.
 */
package jp.co.bellavex.elrirel.activity.walkthrough

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import app.terms.TermsStatus

import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.progress.OnlinePaymentFragment
import jp.co.bellavex.elrirel.activity.progress.ServiceTermsFragment
import jp.co.bellavex.elrirel.activity.progress.WalkThroughFragment
import jp.co.bellavex.elrirel.walkthrough.WalkThroughSelector

class WalkThroughActivity : AppCompatActivity() {




    private val walkThroughType by lazy {
        // The intent must carry a TermsStatus under KEY_TYPE, as newIntent and newIntentWithType
        // ensure; a missing extra makes this cast throw on first access.
        intent.getSerializableExtra(KEY_TYPE) as TermsStatus
    }
    private val isNotSkipped by lazy { walkThroughType !is TermsStatus.ServiceTerms }

    private fun showWalkThrough(type: TermsStatus) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.walk_through_container, createContentFragment(type))
                .replace(R.id.walk_through_button_layout_container, createButtonFragment(type))
                .commit()
    }

    /**
     * The when has no else branch, so a new TermsStatus subtype fails to compile here until it is
     * handled.
     */
    private fun createButtonFragment(type: TermsStatus): Fragment {
        return when (type) {
            is TermsStatus.ServiceTerms -> ServiceTermsFragment.newInstance(type.version)
            is TermsStatus.Accepted -> OnlinePaymentFragment.newInstance()
        }
    }

    private fun createContentFragment(type: TermsStatus): Fragment {
        return WalkThroughFragment.newInstance(type, WalkThroughSelector(type).getPages())
    }

    override fun onBackPressed() {
        if (isNotSkipped) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walk_through)
        // After recreation, the fragment manager restores both fragments itself, so they are added
        // only on a fresh start.
        if (savedInstanceState == null) {
            showWalkThrough(walkThroughType)
        }
    }

    companion object {
        private const val KEY_TYPE = "key_type"

        /**
         * Private, so every launch goes through newIntent (Accepted) or newIntentWithType
         * (ServiceTerms with the given version).
         */
        private fun createIntent(context: Context, type: TermsStatus): Intent {
            return Intent(context, WalkThroughActivity::class.java)
                    .apply {
                        putExtra(KEY_TYPE, type)
                }
        }

        fun newIntent(context: Context): Intent {
            return createIntent(context, TermsStatus.Accepted)
        }

        fun newIntentWithType(context: Context, version: Int): Intent {
            return createIntent(context, TermsStatus.ServiceTerms(version))
        }
    }
}

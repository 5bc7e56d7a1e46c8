/*
 * Shows a single coupon screen whose fragment is picked from the launching intent. The companion's
 * two factory methods write an action, a route and, for selection, a coupon state and a payment
 * flag as extras, and the lazy properties read those same keys back on first use. onCreate sets up
 * the action bar and then, on first creation only, places a look or select fragment in the
 * container.
 */
package jp.co.bellavex.elrirel.activity.v4.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import h.a.a.a.a.coupon.CouponState
import h.a.a.a.a.coupon.ScreenSource
import jp.co.bellavex.elrirel.R

class CouponActivity : AppCompatActivity(R.layout.activity_v4_coupon) {

    /**
     * A missing or null action extra falls back to LOOK, so an intent without extras, such as a
     * deep link, opens the browsing screen.
     */
    private val action: IntentFactory.Action by lazy {
        intent.getSerializableExtra(IntentFactory.KEY_ACTION) as IntentFactory.Action?
            ?: IntentFactory.Action.LOOK
    }

    private val couponState: CouponState? by lazy {
        intent.getSerializableExtra(IntentFactory.KEY_COUPON_STATE) as CouponState?
    }

    // Opened from a deep link: the route is the scheme, otherwise it comes from the extras.
    private val couponRouter: ScreenSource by lazy {
        if (Intent.ACTION_VIEW == intent.action) {
            ScreenSource.SCHEME
        } else {
            // Intents that are not ACTION_VIEW must carry the route, since the cast to a non-null
            // ScreenSource throws when the extra is absent.
            intent.getSerializableExtra(IntentFactory.KEY_COUPON_ROUTE) as ScreenSource
        }
    }

    private fun showCouponFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The when covers both Action values without an else branch, so adding a value forces a
        // new branch here.
        val fragment: Fragment = when (action) {
            IntentFactory.Action.LOOK -> {
                CouponFragment.createLook(couponRouter)
            }
            IntentFactory.Action.SELECT -> {
                CouponFragment.createSelect(
                    requireNotNull(couponState),
                    intent.getBooleanExtra(
                        IntentFactory.KEY_SELECTED_PAYMENT,
                        true
                    ),
                    couponRouter
                )
            }
        }
        fragmentTransaction.replace(R.id.coupon_container, fragment)
        fragmentTransaction.commit()
    }

    private fun setupActionBar() {
        supportActionBar?.let { actionBar ->
            actionBar.title = getString(R.string.label_coupon)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ico_clear)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupActionBar()
        // After recreation the fragment manager restores the previous fragment, so replacing it
        // again would discard that fragment and its state.
        if (savedInstanceState == null) {
            showCouponFragment()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow, drawn as a clear icon, closes the screen rather than navigating to a
            // parent.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object IntentFactory {
        private const val KEY_COUPON_STATE = "key_coupon_state"
        private const val KEY_SELECTED_PAYMENT = "key_selected_payment"
        private const val KEY_ACTION = "key_action"
        private const val KEY_COUPON_ROUTE = "key_coupon_route"

        fun createLookIntent(context: Context, couponRouter: ScreenSource): Intent {
            return Intent(context, CouponActivity::class.java).apply {
                putExtra(KEY_ACTION, Action.LOOK)
                putExtra(KEY_COUPON_ROUTE, couponRouter)
            }
        }

        fun createSelectIntent(
            context: Context,
            couponState: CouponState,
            isSelectedPayment: Boolean,
            couponRouter: ScreenSource
        ) =
            Intent(context, CouponActivity::class.java).apply {
                putExtra(KEY_SELECTED_PAYMENT, isSelectedPayment)
                putExtra(KEY_COUPON_STATE, couponState)
                putExtra(KEY_ACTION, Action.SELECT)
                putExtra(KEY_COUPON_ROUTE, couponRouter)
            }

        private enum class Action {
            SELECT,
            LOOK
        }
    }
}

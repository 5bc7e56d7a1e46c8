/*
 * Hosts the app update screen: it reads an AppUpdateState from its intent, shows it in
 * AppUpdateFragment and reacts to two view-model events. An update event starts the activity that
 * ActivityHelper builds for updates, and a close event finishes this screen. createIntent packs
 * the state and decides whether the screen replaces the current task.
 */
package jp.co.bellavex.elrirel.activity.app_update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import jp.co.elrirel.brooklyn.domain.update.AppUpdateState
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.app_update.ui.AppUpdateFragment
import jp.co.bellavex.elrirel.activity.app_update.ui.AppUpdateViewModel
import jp.co.bellavex.elrirel.helper.navigation.ActivityHelper
import timber.log.Timber
import org.koin.androidx.viewmodel.ext.android.viewModel

class AppUpdateActivity : AppCompatActivity() {

    private val viewModel: AppUpdateViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_update)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so the extra is not read again. The intent must carry the state, since a
        // missing extra makes the cast throw.
        if (savedInstanceState == null) {
            val state = intent.getSerializableExtra(KEY_STATE) as AppUpdateState
            supportFragmentManager.commit {
                replace(R.id.container, AppUpdateFragment.newInstance(state))
            }
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.updateEvent().observe(this, Observer {
            try {
                startActivity(ActivityHelper(this).appUpdate().toIntent())
            } catch (e: ActivityNotFoundException) {
                Timber.e(e)
            }
        })

        viewModel.closeEvent().observe(this, Observer {
            finish()
        })
    }

    companion object {

        private const val KEY_STATE = "key_state"

        fun createIntent(context: Context, state: AppUpdateState) = Intent(context, AppUpdateActivity::class.java).apply {
            putExtra(KEY_STATE, state)
            // Any state other than Latest starts the screen in a fresh task
            if (state !is AppUpdateState.Latest) {
                // CLEAR_TASK together with NEW_TASK removes the activities already in the task, so
                // back cannot return to them; a Latest state keeps the caller's back stack.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

}

/*
 * Reads an AppUpdateState from its arguments and sets the message and the one visible button from
 * it. It hands both clicks to the activity-scoped AppUpdateViewModel. The fragment does not act on
 * the clicks itself; whoever observes the shared view model decides what update and close do. It
 * must be made with newInstance, since onCreateView requires the state argument.
 */
package jp.co.bellavex.elrirel.activity.app_update.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.FragmentAppUpdateBinding
import jp.co.elrirel.brooklyn.domain.update.AppUpdateState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Tells the user whether the app must be updated: a required update offers only the store, the
 * latest version only closing.
 */
class AppUpdateFragment : Fragment() {
    /**
     * Koin's sharedViewModel gives the host activity's instance, so the activity observing its
     * events sees these clicks.
     */
    private val viewModel: AppUpdateViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentAppUpdateBinding>(inflater, R.layout.fragment_app_update, container, false)
        // requireArguments throws when the fragment was made without newInstance.
        val state = requireArguments().getSerializable(KEY_STATE) as AppUpdateState
        val update = binding.root.findViewById<View>(R.id.update_button)
        val close = binding.root.findViewById<View>(R.id.close_button)
        // A when expression without else, so a new state must be added here before the code
        // compiles.
        binding.root.findViewById<TextView>(R.id.update_message).text = when (state) {
            is AppUpdateState.Required -> getString(R.string.message_app_update_required, state.requiredVersion)
            AppUpdateState.Latest -> getString(R.string.message_app_latest)
        }
        // The two visibilities are exact opposites: a required update shows only the update
        // button, the latest version shows only the close button.
        update.visibility = if (state is AppUpdateState.Required) View.VISIBLE else View.GONE
        close.visibility = if (state is AppUpdateState.Required) View.GONE else View.VISIBLE
        // Listeners are set on both buttons, but only the visible one can be tapped.
        update.setOnClickListener { viewModel.onUpdateClick() }
        close.setOnClickListener { viewModel.onCloseClick() }
        return binding.root
    }

    companion object {
        private const val KEY_STATE = "key_state"

        /**
         * The state goes into a Bundle, so it survives the fragment being recreated.
         */
        fun newInstance(state: AppUpdateState) = AppUpdateFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_STATE, state) }
        }
    }
}

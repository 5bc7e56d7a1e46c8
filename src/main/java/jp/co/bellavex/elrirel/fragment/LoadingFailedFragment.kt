/*
 * Shows a loading-failed screen whose reload button asks the activity's shared TriggerViewModel to
 * fire, so whatever observes that model can retry; the fragment holds no state of its own.
 */
package jp.co.bellavex.elrirel.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds
import jp.co.bellavex.elrirel.extensions.setOnSafeClickAction
import jp.co.bellavex.elrirel.viewmodel.TriggerViewModel

class LoadingFailedFragment : Fragment() {

    /**
     * Scoped to the activity, so fragments of that activity asking the same provider get this
     * instance; lazy, so it is built on the first click, after attach.
     */
    private val viewModel: TriggerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(TriggerViewModel::class.java)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_loading_failed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val reloadingButton: View = requireView().findViewById(ResourceIds.reloadingButton)
        reloadingButton.setOnSafeClickAction {
            viewModel.fire()
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return LoadingFailedFragment()
        }
    }
}

/*
 * Shows a dialog that back press cannot close, with four cancel-reason buttons in random order,
 * and hands the chosen reason to an activity-scoped DataViewModel. onCreateView inflates the
 * layout and reorders it through shuffleButtons. shuffleButtons takes its order from
 * collectShuffledButtons and re-adds the buttons with help from removeButtons. onViewCreated then
 * hooks every button to onClick, which stores the mapped CancelReason and closes the dialog.
 */
package jp.co.bellavex.elrirel.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.analytics.CancelReason
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds
import jp.co.bellavex.elrirel.viewmodel.DataViewModel
import java.util.Random

class ImmediateCancelDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Lazy, so the activity is looked up only on first use in selectReason, after attachment. The
     * instance is shared with other users of the same activity scope.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(DataViewModel::class.java) }

    companion object {
        fun create(): ImmediateCancelDialogFragment =
            ImmediateCancelDialogFragment().apply {
                // Back press and outside touches do not close it, and in the shown code the dialog
                // closes only through selectReason.
                isCancelable = false
            }
    }

    private fun removeButtons(container: LinearLayout, buttons: Collection<Button>): LinearLayout =
        container.apply {
            buttons.forEach {
                removeView(it)
            }
        }

    private fun shuffleButtons(container: LinearLayout): View {
        val buttons = collectShuffledButtons(container)
        // Buttons are detached first because a view that still has a parent cannot be added again,
        // and they are then appended after any other children.
        return removeButtons(container, buttons).apply {
            buttons.forEach {
                addView(it)
            }
        }
    }

    private fun collectShuffledButtons(parent: View): MutableList<Button> {
        val buttons = mutableListOf(
            parent.findViewById<Button>(ResourceIds.firstReasonButtonId),
            parent.findViewById(ResourceIds.secondReasonButtonId),
            parent.findViewById(ResourceIds.thirdReasonButtonId),
            parent.findViewById(ResourceIds.fourthReasonButtonId)
        )
        // Iterates a copy by original index while moving items in the real list. For example,
        // [A,B,C,D] with A drawn to 2 gives [B,C,A,D], and then B drawn to 1 stays at 0.
        for ((nowPosition, view) in buttons.toMutableList().withIndex()) {
            val nextPosition = Random().nextInt(buttons.size)
            if (nowPosition != nextPosition) {
                buttons.remove(view)
                buttons.add(nextPosition, view)
            }
        }
        return buttons
    }

    private fun bindClickListeners() {
        requireView().findViewById<Button>(ResourceIds.firstReasonButtonId).setOnClickListener(this)
        requireView().findViewById<Button>(ResourceIds.secondReasonButtonId).setOnClickListener(this)
        requireView().findViewById<Button>(ResourceIds.thirdReasonButtonId).setOnClickListener(this)
        requireView().findViewById<Button>(ResourceIds.fourthReasonButtonId).setOnClickListener(this)
    }

    private fun selectReason(reason: CancelReason) {
        viewModel.data.value = reason
        dismiss()
    }

    override fun onClick(v: View) {
        // A view with any other id falls through, and the click does nothing.
        when (v.id) {
            R.id.another_car_btn -> selectReason(CancelReason.ANOTHER_CAR)
            R.id.not_found_btn -> selectReason(CancelReason.NOT_FOUND)
            R.id.reason_other_btn -> selectReason(CancelReason.REASON_OTHER)
            R.id.timeout_btn -> selectReason(CancelReason.TIMEOUT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme, and the call has to happen here, before the
        // dialog is created.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        (inflater.inflate(R.layout.dialog_immediate_cancel_success, container) as LinearLayout).let {
            shuffleButtons(it)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so requireView() returns the reordered container, and lookups
        // by id do not depend on that order.
        bindClickListeners()
    }
}

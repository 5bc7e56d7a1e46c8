/*
 * Shows a confirmation dialog for a ConflictCondition and reports the user's choice through a
 * ConflictConditionViewModel. newInstance packs a message string resource and the condition into
 * the arguments, which are read lazily once the view exists. The message is built by formatting
 * that resource with the condition's message and rendering the result as HTML. Either button posts
 * a Result with the chosen action and the condition's data bundle, then closes the dialog. The
 * view model is looked up by this fragment's tag, so whoever shows the dialog must observe under
 * the same key.
 */
package jp.co.bellavex.elrirel.activity.order.detail.select_company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.image.ResourceProvider
import io.karte.android.visualtracking.b.c_2
import jp.co.elrirel.brooklyn.domain.company.ConflictCondition
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds
import org.koin.android.ext.android.inject

/**
 * 条件競合の確認ダイアログ
 */
class ConflictConditionDialogFragment : DialogFragment() {

    companion object {

        /**
         * Both values go into the arguments Bundle so they are still there when the system
         * recreates the fragment; putSerializable requires the condition to be Serializable.
         */
        fun newInstance(
            @StringRes messageResId: Int,
            conflictCondition: ConflictCondition
        ): ConflictConditionDialogFragment {
            return ConflictConditionDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_CONFLICT_CONDITION, conflictCondition)
                    putInt(KEY_MESSAGE_RES, messageResId)
                }
            }
        }

        private const val KEY_MESSAGE_RES = "key_message_res"
        private const val KEY_CONFLICT_CONDITION = "key_conflict_condition"
    }

    private val messageResId by lazy {
        arguments?.getInt(KEY_MESSAGE_RES)
    }
    private val conflictCondition by lazy {
        arguments?.getSerializable(KEY_CONFLICT_CONDITION) as ConflictCondition
    }

    // activityスコープとして扱う
    private val viewModel by lazy {
        val provider = ViewModelProvider(requireActivity())
        // When the fragment has a tag, that tag is the view model key, so the dialog shares an
        // instance with any screen that asks the same activity for that key. Without a tag it
        // falls back to the class's default key.
        tag?.let { provider.get(it, ConflictConditionViewModel::class.java) }
            ?: provider.get(ConflictConditionViewModel::class.java)
    }

    private val conditionRepository by inject<ResourceProvider>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_Alert_RoundedCorners_White)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_alert_conflict_condition, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Copied to a local so the null check smart-casts it; with no arguments the dialog closes
        // itself instead of showing an empty message.
        val _messageResId = messageResId
        if (_messageResId == null) {
            dismiss()
            return
        }

        // メッセージ
        requireView().findViewById<TextView>(ResourceIds.message).text = HtmlCompat.fromHtml(
            conditionRepository.formatString(_messageResId, conflictCondition.message), HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        // ボタン共通処理
        requireView().findViewById<Button>(ResourceIds.button_change_condition).setOnClickListener(this::onOkClicked)
        requireView().findViewById<LinearLayout>(ResourceIds.button_cancel).setOnClickListener(this::onCancelClicked)
    }

    private fun onOkClicked(v: View) {
        // KARTE visual tracking
        c_2.b(this, v)
        // The result is posted before dismiss, so observers get the condition's data bundle along
        // with the chosen action even though the dialog is closing.
        viewModel.conflictEvents.setValue(
            ConflictConditionViewModel.Result(
                ConflictConditionViewModel.ConflictAction.CHANGE_CONDITION, conflictCondition.data
            )
        )
        dismiss()
    }

    private fun onCancelClicked(v: View) {
        // KARTE visual tracking
        c_2.b(this, v)
        viewModel.conflictEvents.setValue(
            ConflictConditionViewModel.Result(
                ConflictConditionViewModel.ConflictAction.CANCEL, conflictCondition.data
            )
        )
        dismiss()
    }
}

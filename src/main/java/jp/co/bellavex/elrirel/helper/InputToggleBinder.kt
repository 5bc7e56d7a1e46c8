/*
 * Couples a toggle button to a password EditText: the checked state chooses between visible and
 * masked password input, and the button is shown only while the field has text. bind installs the
 * checked-change and text listeners, then applies the current checked state and text once, so both
 * views agree before any user action.
 */
package jp.co.bellavex.elrirel.helper

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import timber.log.Timber

object InputToggleBinder {
    @JvmStatic
    fun bind(
        compoundButton: CompoundButton,
        editText: EditText,
        onToggle: (() -> Unit)? = null
    ) {
        // The selection end is read before inputType changes and set back after, so a cursor at
        // position 5 is still at 5 after the toggle.
        compoundButton.setOnCheckedChangeListener { button, isChecked ->
            val currentPosition = editText.selectionEnd
            setPasswordInputType(editText, isChecked)
            editText.setSelection(currentPosition)
            onToggle?.invoke()
        }
        setPasswordInputType(editText, compoundButton.isChecked)
        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, so deleting the last character hides the button.
                updateClearVisibility(compoundButton, s)
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        updateClearVisibility(compoundButton, editText.text)
    }

    /**
     * Same as bind with onToggle left null, giving Java callers a form without the lambda, since
     * default arguments are not visible from Java here.
     */
    @JvmStatic
    fun bindWithoutCallback(compoundButton: CompoundButton, editText: EditText) {
        bind(compoundButton, editText)
    }

    private fun updateClearVisibility(clear: CompoundButton, text: CharSequence?) {
        // INVISIBLE keeps the button's layout space, so the field does not shift as text appears
        // or disappears.
        clear.visibility = if (text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    private fun setPasswordInputType(text: EditText, isVisible: Boolean) {
        Timber.d("changeInputType:$isVisible")
        text.inputType =
            if (isVisible) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
}

/*
 * Shows a validation icon at the end of a TextView as the user types. bind subscribes to text
 * changes, each change goes through validate and determineDisplayType to pick one of three display
 * states, and applyDisplay and setDisplayType put the matching drawable on the view. Both icons
 * load lazily on first use and are shared by every view bound through the same instance.
 */
package jp.co.bellavex.elrirel.helper

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.payment.validation.Validator
import com.jakewharton.rxbinding3.widget.textChanges
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.extensions.clearDrawables
import jp.co.bellavex.elrirel.extensions.setEndDrawable

class FieldValidationDisplayer(private val context: Context) {

    private enum class DisplayType {
        HIDE, SHOW_SUCCESS, SHOW_ERROR
    }

    /**
     * getDrawable may return null, in which case the null icon is passed on to setEndDrawable as
     * is.
     */
    private val successIcon by lazy {
        ContextCompat.getDrawable(context, R.drawable.icon_check)?.also {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }
    }

    private val errorIcon by lazy {
        ContextCompat.getDrawable(context, R.drawable.icon_error)?.also {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }
    }

    /**
     * RxBinding's textChanges emits the current text on subscription, so existing text is judged
     * at once; each call adds another subscription.
     */
    fun bind(target: TextView, validator: Validator<in CharSequence>) {
        target
            .textChanges()
            .map { validate(validator, it) }
            .subscribe { displayType -> applyDisplay(target, displayType) }
    }

    private fun validate(
        validator: Validator<in CharSequence>,
        it: CharSequence
    ): DisplayType = determineDisplayType(it, validator)

    private fun applyDisplay(target: TextView, displayType: DisplayType) {
        setDisplayType(target, displayType)
    }

    private fun determineDisplayType(
        text: CharSequence,
        validator: Validator<in CharSequence>
    ): DisplayType = when {
        // Empty text hides the icon whatever the validator says, so a cleared field shows neither
        // check nor error.
        text.isEmpty() -> DisplayType.HIDE
        validator.validate(text) -> DisplayType.SHOW_SUCCESS
        else -> DisplayType.SHOW_ERROR
    }

    /**
     * As an expression-bodied when it must cover every DisplayType, so a new case forces a new
     * branch here.
     */
    private fun setDisplayType(view: TextView, displayType: DisplayType) = when (displayType) {
        DisplayType.HIDE -> view.clearDrawables()
        DisplayType.SHOW_SUCCESS -> view.setEndDrawable(successIcon)
        DisplayType.SHOW_ERROR -> view.setEndDrawable(errorIcon)
    }
}

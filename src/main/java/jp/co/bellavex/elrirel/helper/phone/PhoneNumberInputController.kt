/*
 * Reads two EditTexts of the activity, strips them to digits and asks PhoneNumberUseCase whether
 * the number is valid for the dial code, then enables the next button from the answer. A
 * TextWatcher reruns that check on every edit once resume attaches it, and pause detaches it. The
 * setters rerun the check themselves.
 */
package jp.co.bellavex.elrirel.helper.phone

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import jp.co.bellavex.elrirel.R
import shared.core.app.module.domain.usecase.phone.PhoneNumberUseCase

/**
 * Drives the screen's calling code and phone number fields: the next button is enabled only
 * while the number is a valid number of the entered calling code's country. Edits are watched
 * between resume and pause.
 */
class PhoneNumberInputController(
    private val phoneNumberUseCase: PhoneNumberUseCase,
    activity: Activity,
    private val nextButton: Button
) {
    /**
     * A calling code with its region, e.g. "JP" and "81"; the region is null for an unknown code.
     */
    data class Country(val regionCode: String?, val dialCode: String)

    /**
     * The activity's layout must hold these ids; a missing view fails here, since the property is
     * non-null.
     */
    private val countryCodeInput: EditText = activity.findViewById(R.id.edit_country_code)
    private val phoneNumberInput: EditText = activity.findViewById(R.id.edit_phone_number)

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = updateNextButton()
    }

    /** The number as entered, without spaces or hyphens. */
    val phoneNumber: String
        get() = phoneNumberInput.text.toString().filter { it.isDigit() }

    /**
     * Digits only, so "+81" becomes "81", and regionOf gives the region for that code.
     */
    val country: Country
        get() {
            val dialCode = countryCodeInput.text.toString().filter { it.isDigit() }
            return Country(phoneNumberUseCase.regionOf(dialCode), dialCode)
        }

    fun setPhoneNumber(number: String) {
        phoneNumberInput.setText(number)
        // Called directly because the watcher is absent before resume and after pause.
        updateNextButton()
    }

    fun setCountryCode(countryCode: String) {
        countryCodeInput.setText(countryCode)
        updateNextButton()
    }

    /**
     * resume and pause must alternate; a second resume would attach the same watcher twice.
     */
    fun resume() {
        countryCodeInput.addTextChangedListener(watcher)
        phoneNumberInput.addTextChangedListener(watcher)
        updateNextButton()
    }

    fun pause() {
        countryCodeInput.removeTextChangedListener(watcher)
        phoneNumberInput.removeTextChangedListener(watcher)
    }

    private fun updateNextButton() {
        // For example, "090-1234-5678" with "+81" is checked as "09012345678" and "81".
        nextButton.isEnabled = phoneNumberUseCase.isValid(phoneNumber, country.dialCode)
    }
}

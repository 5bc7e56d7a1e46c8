/*
 * Reads the phone number saved in GuestPreferences once, in the constructor, parses it with
 * PhoneNumberParser and sets the LiveData there. Observers that attach later still get that value.
 */
package jp.co.bellavex.elrirel.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.GuestPreferences
import phone.number.PhoneNumberParser
import shared.core.app.module.domain.model.PhoneNumberData

/**
 * Holds the phone number the authentication screen starts with: the number kept from an earlier
 * registration, if any, split into national number and calling code. Nothing is posted when none
 * is kept or it can't be read.
 */
class AuthenticationViewModel(application: Application) : AndroidViewModel(application) {

    private val _phoneNumber = MutableLiveData<PhoneNumberData>()
    /**
     * A read-only view of _phoneNumber, so only this class can set it.
     */
    val phoneNumber: LiveData<PhoneNumberData> get() = _phoneNumber

    init {
        // setValue is used here, so the view model must be created on the main thread. A null
        // saved number or a null parse result ends the chain with no value set. The parsed
        // national number is turned into a string for PhoneNumberData.
        GuestPreferences.create(application).phoneNumber
            ?.let { PhoneNumberParser.parse(it) }
            ?.let { _phoneNumber.value = PhoneNumberData(it.nationalNumber.toString(), it.countryCode) }
    }
}

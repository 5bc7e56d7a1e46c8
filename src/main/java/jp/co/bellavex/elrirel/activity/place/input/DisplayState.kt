/*
 * Holds one MutableLiveData per thing the form shows; its owner sets them and the views observe
 * them. The fields are independent, so every one the form needs must be set. An observer attached
 * later still gets the last value set.
 */
package jp.co.bellavex.elrirel.activity.place.input

import androidx.lifecycle.MutableLiveData
import h.a.a.a.a.text.Visibility

/**
 * What the place detail form shows besides the typed values: its title, which of its two groups
 * is visible, the summary text with its colour, the hint and background resources, and whether
 * it can be submitted. Nothing is shown until a value is set.
 */
class DisplayState {
    val title = MutableLiveData<String>()
    val firstGroupVisibility = MutableLiveData<Visibility>()
    val secondGroupVisibility = MutableLiveData<Visibility>()
    val valueText = MutableLiveData<String>()
    val valueColor = MutableLiveData<Int>()
    val summaryValue = MutableLiveData<String>()
    val hintRes = MutableLiveData<Int>()
    val backgroundRes = MutableLiveData<Int>()
    val isSubmitEnabled = MutableLiveData<Boolean>()
}

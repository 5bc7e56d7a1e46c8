/*
 * Holds one MutableLiveData of String, which has no value until one is set.
 */
package app.account

import androidx.lifecycle.MutableLiveData

class StringLiveDataHolder {
    val stringLiveData = MutableLiveData<String>()
}

package app.account

import androidx.lifecycle.x

class StringLiveDataHolder {
    /**
     * Each holder owns one observable string.
     */
    val stringLiveData = x<String>()
}

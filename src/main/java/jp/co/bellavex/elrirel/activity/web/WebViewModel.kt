/*
 * Backs a web page screen: it exposes the saved-state URL and turns page-load progress from its
 * WebChromeClient into a visibility for a loading indicator.
 */
package jp.co.bellavex.elrirel.activity.web

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import h.a.a.a.a.text.Visibility

open class WebViewModel(
    state: SavedStateHandle
) : ViewModel() {

    /**
     * Read from the saved-state key "url", so it follows whatever value that entry holds.
     */
    private val _url: LiveData<String> = state.getLiveData<String>("url")
    val url: LiveData<String>
        get() = _url

    /**
     * Starts at 0, so pageState reports VISIBLE until the first progress callback.
     */
    private val _progress = MutableLiveData(0)

    val pageState: LiveData<Visibility> = _progress.map {
        // The range stops short of 100, so a finished page maps to GONE; only values outside
        // 0 until 100 hide it.
        if (it in 0 until 100) {
            Visibility.VISIBLE
        } else {
            Visibility.GONE
        }
    }

    val progress: LiveData<Int>
        get() = _progress

    /**
     * Must be set as the WebView's chrome client for progress and pageState to change.
     */
    val markProgress: WebChromeClient = object : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            _progress.value = newProgress
        }
    }

    companion object
}

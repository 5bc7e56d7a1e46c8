package jp.co.bellavex.elrirel.extensions

import android.content.ContentResolver
import android.net.Uri
import androidx.annotation.DrawableRes

fun @receiver:DrawableRes Int.toResourceUri(): String {
    return Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority("jp.co.bellavex.elrirel")
        .path(this.toString())
        .build()
        .toString()
}

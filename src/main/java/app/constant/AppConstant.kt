/*
 * Exposes the fixed platform name and the installed package's versionName, which is read once at
 * construction; a missing versionName becomes empty.
 */
package app.constant

import android.content.Context

/**
 * Facts about this app build that pages on the web ask for: the platform name and the version.
 */
class AppConstant(context: Context) {
    val platform: String = "android"

    val appVersion: String = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}

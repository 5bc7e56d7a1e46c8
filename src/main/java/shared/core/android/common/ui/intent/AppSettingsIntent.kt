/*
 * Builds, without starting it, the intent for the app details screen; the package name goes in as
 * a package: URI.
 */
package shared.core.android.common.ui.intent

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system settings screen of the app with this package name.
 */
class AppSettingsIntent(private val packageName: String) {

    fun build(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
}

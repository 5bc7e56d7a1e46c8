/*
 * Reports whether the app holds the named permission, checked against the application context so
 * no activity is needed.
 */
package jp.co.bellavex.elrirel.activity.permission

import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class LocationPermissionChecker(private val application: Application) {

    fun isGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED
    }
}

/*
 * Explains location access and asks for the fine-location permission from a button. Whatever the
 * user answers, the result handler records that the explanation need not be shown again, closes
 * this screen and opens the main screen. The back key is ignored, so the button is the only way
 * on.
 */
package jp.co.bellavex.elrirel.activity.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.ui.LocationPermissionPrefs
import timber.log.Timber

class LocationPermissionActivity : AppCompatActivity() {

    companion object {
        /**
         * The request code 100 here must match the one onRequestPermissionsResult checks.
         * Otherwise the answer would go to the superclass and this screen would stay open.
         */
        private fun requestLocationPermission(activity: LocationPermissionActivity, v: View) {
            ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    100)
        }

        fun createIntent(context: Context): Intent {
            return Intent(context, LocationPermissionActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_permission_to_access_location_description)

        findViewById<Button>(ResourceIds.requestPermissionButton).setOnClickListener {
            requestLocationPermission(this, it)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.d("許可された")
            } else {
                Timber.d("許可されなかった")
                // After a denial, a false rationale flag means the system will no longer show the
                // prompt; the code only logs it.
                val showRationale: Boolean = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)

                if (!showRationale) {
                    Timber.d("今後表示しない")
                }
            }

            // This runs for grant and denial alike. finish only marks the activity to close, so
            // navigateToMain still runs with this as its context.
            val prefs = LocationPermissionPrefs.create(this)
            prefs.setShouldShowDescription(false)
            finish()
            MainActivity.navigateToMain(this)

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onBackPressed() {
        // 戻る禁止
    }
}

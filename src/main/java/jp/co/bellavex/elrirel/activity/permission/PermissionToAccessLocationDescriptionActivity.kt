/*
 * Explains why location is needed and asks for fine location access when the continue button is
 * tapped. Back is disabled, so the permission dialog is the only way forward. Once its result
 * arrives, whatever the answer, the stored denied-once flag is cleared, this screen closes and the
 * main screen starts. Grant and denial are only logged, so the answer changes nothing else in this
 * flow.
 */
package jp.co.bellavex.elrirel.activity.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ViewIds
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.preference.location.LocationPermissionStore
import timber.log.Timber

class PermissionToAccessLocationDescriptionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_permission_to_access_location_description)

        // Only fine location is requested; the answer returns through onRequestPermissionsResult
        // tagged with REQUEST_CODE_ACCESS_LOCATION.
        findViewById<Button>(ViewIds.button_continue).setOnClickListener {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ),
                REQUEST_CODE_ACCESS_LOCATION
            )
        }
    }

    /**
     * Overriding without calling super keeps the user here until the permission dialog has been
     * answered.
     */
    override fun onBackPressed() {
        // 無効にする
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            //requestCodeにより分岐
            REQUEST_CODE_ACCESS_LOCATION -> {
                // An interrupted request can deliver empty arrays; the size check counts that as a
                // denial instead of throwing on index 0.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 許可された場合
                    Timber.d("許可された")
                } else {
                    // 許可されなかった場合
                    Timber.d("許可されなかった")
                    // ユーザーが以後表示しないを選択した時はfalseを返す
                    val showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.ACCESS_FINE_LOCATION
                    )

                    // This branch only logs; the flow below runs the same either way.
                    if (!showRequestPermission) {
                        // 以後表示しないが選択された場合の処理
                        Timber.d("今後表示しない")
                    }
                }

                // Runs after grant and denial alike, then this screen finishes and hands over to
                // MainActivity.
                LocationPermissionStore.getInstance(this).setLocationPermissionDeniedOnce(false)
                finish()
                MainActivity.start(this)
            }
            else -> {
                // Codes not issued by this screen are passed on unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    companion object {

        fun createIntent(context: Context): Intent =
                Intent(context, PermissionToAccessLocationDescriptionActivity::class.java)


        /**
         * Matched in onRequestPermissionsResult; any value works as long as the request and the
         * check both use this constant.
         */
        private const val REQUEST_CODE_ACCESS_LOCATION = 100
    }

}

/*
 * Shows a fixed closing screen from its layout, with no logic; other screens open it through the
 * intent its companion builds.
 */
package jp.co.bellavex.elrirel.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import jp.co.bellavex.elrirel.R

class CloseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_close)
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, CloseActivity::class.java)
        }
    }
}

/*
 * Shows an about-the-app screen with a back arrow in the action bar and opens web pages for two
 * view ids when they are clicked. Clicks reach onClick through View.OnClickListener, and each
 * handled id takes an intent from the WebLinks helper and starts it.
 */
package jp.co.bellavex.elrirel.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.helper.links.WebLinks

class OtherItemsAboutApplicationActivity : AppCompatActivity(), View.OnClickListener {

    private val intentHelper = WebLinks(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_other_items_about_application)

        supportActionBar?.apply {
            setTitle(R.string.label_other_about_app)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ico_arrow_left)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up finishes this screen, returning to whatever activity lies beneath it.
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * A null view, or any id other than the two below, does nothing.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.travel_agency_license ->
                startActivity(intentHelper.travelAgencyLicense.getWebViewIntent())
            R.id.travel_agency_agreement ->
                startActivity(intentHelper.travelAgencyAgreement.getWebViewIntent())
        }
    }

}

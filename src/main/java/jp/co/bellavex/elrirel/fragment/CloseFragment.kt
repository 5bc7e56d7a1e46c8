/*
 * Shows the close layout and sends a tap on its uninstall button to the system's app details
 * settings page for this app, where the user can act on it.
 */
package jp.co.bellavex.elrirel.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import jp.co.bellavex.elrirel.R

class CloseFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_close, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.uninstallButton)
            .setOnClickListener {
                openAppSettings()
            }
    }

    private fun openAppSettings() {
        // The details-settings action expects a package: URI naming the app, so the activity's own
        // package name is appended here; requireActivity throws if the fragment is detached.
        val url = "package:" + requireActivity().packageName
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(url))
        startActivity(intent)
    }
}

/*
 * Activity-side pieces of the phone book screen. CompaniesObserver fills the list from the
 * companies LiveData and routes a tapped row's position to the activity's
 * CallableCompaniesViewModel. CallableCompaniesNavigator carries out what that view model asks, by
 * opening the dialer or posting the error to LoadingFailedViewModel, and LoadingFailedObserver
 * shows whatever error that LiveData holds. All three look up view models through the activity, so
 * they share the activity-scoped instances.
 */
package jp.co.bellavex.elrirel.activity.v4.phone_book

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import jp.co.bellavex.elrirel.extension.showError
import jp.co.bellavex.elrirel.viewmodel.LoadingFailedViewModel
import jp.co.elrirel.brooklyn.repository.graphql.fragment.PhoneBookCompany

/**
 * A chosen company is dialled; a failed load goes to the screen's LoadingFailedViewModel.
 */
class CallableCompaniesNavigator(private val activity: AppCompatActivity) : Navigator {
    override fun selectCompany(company: PhoneBookCompany) {
        // ACTION_DIAL only fills in the dialer with the number; the user still places the call.
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + company.phoneNumber)))
    }

    override fun showError(throwable: Throwable) {
        ViewModelProviders.of(activity).get(LoadingFailedViewModel::class.java).errors.value = throwable
    }
}

/**
 * Lists the companies by name and phone number; a tap selects the company at its row.
 */
class CompaniesObserver(private val activity: AppCompatActivity) : Observer<List<PhoneBookCompany>> {
    override fun onChanged(companies: List<PhoneBookCompany>?) {
        val list = activity.findViewById<ListView>(android.R.id.list)
        list.adapter = object : ArrayAdapter<PhoneBookCompany>(activity, android.R.layout.simple_list_item_2,
            android.R.id.text1, companies.orEmpty()) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                super.getView(position, convertView, parent).also {
                    // The base getView writes the item's string form into text1; both texts are
                    // overwritten here with the name and the phone number.
                    it.findViewById<TextView>(android.R.id.text1).text = getItem(position)!!.name
                    it.findViewById<TextView>(android.R.id.text2).text = getItem(position)!!.phoneNumber
                }
        }
        list.setOnItemClickListener { _, _, position, _ ->
            ViewModelProviders.of(activity).get(CallableCompaniesViewModel::class.java).selectCompany(position)
        }
    }
}

/**
 * Shows a failed load in the app's error dialog.
 */
class LoadingFailedObserver(private val activity: AppCompatActivity) : Observer<Throwable> {
    override fun onChanged(throwable: Throwable?) {
        throwable?.let { activity.showError(it) }
    }
}

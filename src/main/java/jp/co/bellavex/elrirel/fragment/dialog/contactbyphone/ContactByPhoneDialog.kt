package jp.co.bellavex.elrirel.fragment.dialog.contactbyphone

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import jp.co.elrirel.brooklyn.domain.company.ContactPhoneNumbers
import phone.number.PhoneDialer
import jp.co.bellavex.elrirel.R

/**
 * Lets the user call the company, offering an English number only when it applies.
 */
class ContactByPhoneDialog : DialogFragment() {

    private val phoneNumbers: ContactPhoneNumbers by lazy {
        // Missing or mistyped arguments fail fast with an IllegalStateException on first access.
        arguments?.getSerializable(PHONE_NUMBER) as? ContactPhoneNumbers ?: throw IllegalStateException("null is phoneNumbers")
    }

    private val foreigner: Boolean by lazy {
        // getBoolean returns false for a missing key, so the exception fires only when arguments
        // itself is null.
        arguments?.getBoolean(IS_FOREIGNER) ?: throw IllegalStateException("null is isForeigner")
    }

    private fun callNumber(context: Context, phoneNumber: String) {
        PhoneDialer.from(context).run {
            call(phoneNumber)
        }
    }

    /**
     * A null parent is fine here because the AlertDialog supplies the container for the view.
     */
    @SuppressLint("InflateParams")
    private fun createContentView(activity: Activity): View =
        activity.layoutInflater.inflate(R.layout.dialog_contact_by_phone, null).also {
            val japaneseTextView = it.findViewById<TextView>(R.id.phone_number_ja)
            japaneseTextView.text = activity.getString(R.string.dialog_phone_numbers_label_japanese, phoneNumbers.phoneNumberJa)
            // Each number view dials its own number directly on tap.
            japaneseTextView.setOnClickListener { callNumber(activity, phoneNumbers.phoneNumberJa) }

            val englishTextView = it.findViewById<TextView>(R.id.phone_number_en)
            englishTextView.text = activity.getString(R.string.dialog_phone_numbers_label_english, phoneNumbers.phoneNumberEn)
            englishTextView.setOnClickListener { callNumber(activity, phoneNumbers.phoneNumberEn) }
        }

    private fun createCallDialog(activity: Activity): AlertDialog =
            AlertDialog.Builder(activity)
                    .setTitle(phoneNumbers.phoneNumberJa)
                    .setPositiveButton(R.string.call_to_company_dialog, DialogInterface.OnClickListener { _, _ -> callNumber(activity, phoneNumbers.phoneNumberJa) })
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .create()

    private fun createLanguageDialog(activity: Activity): AlertDialog =
            AlertDialog.Builder(activity)
                    .setTitle(R.string.choose_calling_language_dialog)
                    .setView(createContentView(activity))
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .create()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The language choice is shown only for a foreign user who also has an English number;
        // otherwise a plain call to the Japanese number is offered.
        return if (foreigner && phoneNumbers.phoneNumberEn != null) {
            createLanguageDialog(requireActivity())
        } else {
            createCallDialog(requireActivity())
        }
    }

    companion object {
        private const val PHONE_NUMBER = "extra_phone_number"
        private const val IS_FOREIGNER = "extra_is_foreigner"

        fun newInstance(phoneNumbers: ContactPhoneNumbers, isForeigner: Boolean): DialogFragment = ContactByPhoneDialog().apply {
            // Reuses any existing arguments bundle, so earlier entries are kept alongside the two
            // new keys.
            arguments = (arguments ?: Bundle()).also {
                it.putSerializable(PHONE_NUMBER, phoneNumbers)
                it.putBoolean(IS_FOREIGNER, isForeigner)
            }
        }
    }

}

/*
 * Shows and edits one stored payment passed in the launch Intent, wiring its views to
 * PaymentEditViewModel. onCreate inflates the layout, then setupViews registers the
 * delete-confirmation observer, hands the view model the navigator, the payment and a
 * PaymentEditBinding of view sinks, and attaches click listeners. Saving sends the EditText's
 * current text. Deleting goes through a confirmation dialog whose neutral answer comes back
 * through a DialogViewModel keyed by the dialog's tag. Server errors arrive on viewModel.result
 * and are shown with showError.
 */
package jp.co.bellavex.elrirel.activity.paymentedit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding2.view.RxView.visibility
import com.jakewharton.rxbinding2.widget.RxTextView.text
import payment.display.DisplayPayment
import app.image.ResourceProvider
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds
import jp.co.bellavex.elrirel.ext.showDefaultDialog
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog
import jp.co.bellavex.elrirel.fragment.dialog.showError
import jp.co.bellavex.elrirel.helper.links.WebLinks
import jp.co.bellavex.elrirel.viewmodel.DialogViewModel
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 支払い方法の編集に関連する画面
 */
class PaymentEditActivity : AppCompatActivity() {

    private val helper: WebLinks
        get() = helperLazy.value
    /**
     * Deferred, so WebLinks is only created when the detail link is tapped.
     */
    private val helperLazy = lazy { WebLinks(this) }

    private val payment: DisplayPayment
        get() = paymentLazy.value
    /**
     * Read from the Intent on first access. The cast throws if the extra is missing, so the
     * Activity must be started with an Intent from createIntent.
     */
    private val paymentLazy = lazy {
        intent.getSerializableExtra(KEY_PAYMENT) as DisplayPayment
    }

    private val viewModel: PaymentEditViewModel by viewModel()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_v4_edit_payment)
        setupViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupViews() {
        setupActionBar()
        // The observer only receives values once the Activity reaches STARTED, which is after
        // start below has run, so delete and discard see an initialized view model.
        observeDialog()
        // Runs on every onCreate, so after recreation the view model gets sinks bound to the new
        // views. RxBinding's text and visibility turn views into Consumers. paymentName and
        // creditCardNameLength both target the same EditText, so the name is set and then the
        // cursor moved. The ResourceProvider comes from Koin.
        viewModel.start(
            navigator,
            payment,
            PaymentEditBinding(
                cardExpirationDate = text(findViewById<TextView>(ResourceIds.card_expiration_date)),
                paymentName = findViewById<EditText>(ResourceIds.payment_name)::setText,
                creditCardNameLength = findViewById<EditText>(ResourceIds.payment_name)::setSelection,
                setPaymentImage = findViewById<ImageView>(ResourceIds.payment_image)::setImageResource,
                cardEditViewVisibility = visibility(findViewById<LinearLayout>(ResourceIds.credit_card_edit_view)),
                dPaymentCaution = visibility(findViewById<TextView>(ResourceIds.d_payment_caution)),
                dPaymentLink = visibility(findViewById<TextView>(ResourceIds.d_payment_link)),
                dPaymentExplain = visibility(findViewById<TextView>(ResourceIds.d_payment_explain)),
                businessCardPanelVisibility = visibility(findViewById<LinearLayout>(ResourceIds.business_card_panel)),
                organizationName = text(findViewById<TextView>(ResourceIds.organization_name)),
                resourceProvider = get<ResourceProvider>()
            )
        )
        findViewById<Button>(ResourceIds.save_button).setOnClickListener {
            // Read at tap time, so the user's edits are what gets saved.
            val cardName = findViewById<EditText>(ResourceIds.payment_name).text.toString()
            viewModel.save(cardName)
        }
        findViewById<TextView>(ResourceIds.delete_payment).setOnClickListener {
            // Only shows the dialog; the delete itself runs when observeDialog sees the neutral
            // answer.
            navigator.showDeleteConfirm()
        }
        findViewById<TextView>(ResourceIds.d_payment_link).setOnClickListener {
            navigator.showDetail()
        }

        // Each ApiError the view model posts is shown as an error. Observing with this Activity
        // stops delivery once it is destroyed.
        viewModel.result.observe(this) {
            showError(this, it)
        }
    }

    private fun setupActionBar() {
        // Skipped when the Activity has no support action bar.
        supportActionBar?.apply {
            setTitle(getString(R.string.title_credit_card_edit))
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The property is private, so it keeps the anonymous object type. That lets setupViews call
     * showDetail and showDeleteConfirm, which PaymentEditNavigator does not declare. It is
     * initialized at construction, before onCreate uses it.
     */
    private val navigator = object : PaymentEditNavigator {
        override fun close() {
            showDefaultDialog(this@PaymentEditActivity)
        }

        fun showDetail() {
            startActivity(helper.netpayTransaction.getWebViewIntent())
        }

        fun showDeleteConfirm() {
            // Cancel is the negative button and delete the neutral one. The fragment tag is the
            // same key that observeDialog uses for its DialogViewModel.
            MessageDialog.AlertDialogBuilder()
                .setMessage(getString(R.string.dialog_message_payment_delete))
                .setNegativeText(getString(R.string.dialog_cancel))
                .setNeutralText(getString(R.string.dialog_delete))
                .build().show(supportFragmentManager, TAG_CONFIRM_DELETE_PAYMENT)
        }
    }

    private fun observeDialog() {
        // The DialogViewModel is stored on this Activity under the dialog's tag. Its result
        // outlives recreation, so a confirmation is still handled if the screen was rebuilt in
        // between.
        ViewModelProvider(this).get(
            TAG_CONFIRM_DELETE_PAYMENT,
            DialogViewModel::class.java
        ).result.observe(this) { dialogResult ->
            val action = dialogResult?.action
            // Only the neutral (delete) answer acts; cancel, a null result and payment types other
            // than the two below do nothing. Cards are deleted on the server, while Google Pay
            // entries are only discarded.
            if (action === DialogViewModel.DialogAction.NEUTRAL) {
                if (payment is DisplayPayment.CardDisplay) {
                    viewModel.delete()
                } else if (payment is DisplayPayment.GooglePayDisplay) {
                    viewModel.discard()
                }
            }
        }
    }

    companion object {

        private const val KEY_PAYMENT = "key_payment"
        private const val TAG_CONFIRM_DELETE_PAYMENT = "tag_confirm_delete_payment"

        /**
         * DisplayPayment goes in as a Serializable extra, which paymentLazy reads back.
         */
        fun createIntent(context: Context, payment: DisplayPayment): Intent {
            return Intent(context, PaymentEditActivity::class.java).apply {
                putExtra(KEY_PAYMENT, payment)
            }
        }
    }

}

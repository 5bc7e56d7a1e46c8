/*
 * Shows one saved payment method, passed in through the launching intent, so it can be renamed or
 * deleted. onCreate inflates the layout, then bindViews hands the presenter a listener for
 * progress, errors and deletion, plus a binding of text streams, setters and visibility consumers
 * built from the views. Save, delete and link clicks go to the presenter or listener. A delete
 * first passes through a confirm dialog, whose answer comes back through a view model keyed by the
 * dialog's tag.
 */
package jp.co.bellavex.elrirel.activity.v4.creditcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import domain.payment.DisplayPayment
import domain.settings.AppSettings
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.extension.hideLoading
import jp.co.bellavex.elrirel.extension.showError
import jp.co.bellavex.elrirel.extension.showLoading
import jp.co.bellavex.elrirel.fragment.dialog.AlertDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.showPaymentDialog
import jp.co.bellavex.elrirel.helper.navigation.ActivityHelper
import jp.co.bellavex.elrirel.viewmodel.DialogResult
import kotlinx.android.synthetic.main.activity_v4_edit_payment.*
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditPaymentActivity : AppCompatActivity() {

    companion object {
        /**
         * Stores the payment under "key_payment", which must match the key that payment reads
         * below.
         */
        fun intentFor(context: Context, payment: DisplayPayment): Intent {
            return Intent(context, EditPaymentActivity::class.java).apply {
                putExtra("key_payment", payment)
            }
        }
    }

    private val helper by lazy { ActivityHelper(this) }
    /**
     * Read lazily, on first use in bindViews after onCreate, so the intent is in place; the cast
     * fails if the activity was started without the extra.
     */
    private val payment by lazy {
        intent.getSerializableExtra("key_payment") as DisplayPayment
    }
    private val presenter by viewModel<EditPaymentPresenter>()
    private val listener = object : EditPaymentListener {
        override fun showProgress() { showLoading(this@EditPaymentActivity) }
        override fun hideProgress() { hideLoading(this@EditPaymentActivity) }
        override fun showError(throwable: Throwable) {
            showError(this@EditPaymentActivity, throwable, "tag_error_dialog")
        }

        // Reports the change through the presenter's payment events before closing this screen.
        override fun onDeleted() {
            presenter.paymentEvents().notifyChanged()
            finish()
        }

        // The answer is not returned here; it arrives in observeDeleteConfirm, so the tag passed
        // to showAlertDialog must match the key used there.
        fun confirmDelete() {
            AlertDialogFragment.AlertDialogBuilder().run {
                setMessage(getString(R.string.dialog_message_payment_delete))
                setNegativeText(getString(R.string.dialog_cancel))
                setPositiveText(getString(R.string.dialog_delete))

                showAlertDialog(supportFragmentManager, "tag_confirm_delete_payment")
            }
        }

        // The link intent comes from the activity helper, created once on first use.
        fun openPaymentLink() = startActivity(helper.paymentLink().createIntent())
    }

    private fun bindViews() {
        setupActionBar()
        // Registered during onCreate, before any click can open the confirm dialog.
        observeDeleteConfirm()
        presenter.bind(
            listener = listener,
            payment = payment,
            binding = EditPaymentBinding(
                expireDateInputView = RxTextView.text(card_expiration_date),
                setName = payment_name::setText,
                setNamePosition = payment_name::setSelection,
                setCardIcon = payment_image::setImageResource,
                creditCardEditVisibility = RxView.visibility(credit_card_edit_view),
                paymentCautionVisibility = RxView.visibility(d_payment_caution),
                explainVisibility = RxView.visibility(d_payment_explain),
                linkVisibility = RxView.visibility(d_payment_link),
                businessCardPanelVisibility = RxView.visibility(business_card_panel),
                organizationNameInputView = RxTextView.text(organization_name),
                appSettings = getKoin().get<AppSettings>()
            )
        )
        // Sends the name field's text as it is at the moment of the click.
        save_button.setOnClickListener { presenter.saveName(payment_name.text.toString()) }
        delete_payment_text.setOnClickListener { listener.confirmDelete() }
        d_payment_link.setOnClickListener { listener.openPaymentLink() }
        // Each state the presenter publishes is handed to showPaymentDialog while this activity's
        // lifecycle is active.
        presenter.observableState().observe(this) { showPaymentDialog(this, it) }
    }

    private fun setupActionBar() {
        supportActionBar?.run {
            title = getString(R.string.title_credit_card_edit)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    // The confirm dialog reports its answer through a view model keyed by the dialog tag.
    private fun observeDeleteConfirm() {
        ViewModelProvider(this).get("tag_confirm_delete_payment", DialogResult::class.java)
            .resultEvent().observe(this) { result ->
                if (result?.buttonType() == DialogResult.ButtonType.POSITIVE) {
                    // Reached only on a positive answer; cancel or a null result leaves the
                    // payment alone. The payment's subtype picks which presenter delete call runs.
                    when (payment) {
                        is DisplayPayment.CreditCardPayment -> presenter.deleteCreditCard()
                        is DisplayPayment.DPayment -> presenter.deleteDPayment()
                    }
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_v4_edit_payment)
        bindViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in setupActionBar acts the same as the back button; other items go
        // to the default handling.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}

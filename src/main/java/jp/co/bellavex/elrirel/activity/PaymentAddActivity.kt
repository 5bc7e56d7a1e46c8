package jp.co.bellavex.elrirel.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.payment.form.PaymentFormState
import app.payment.validation.CreditCardNumberValidator
import app.payment.validation.ExpirationDateValidator
import app.payment.validation.SecurityCodeLengthValidator
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.bellavex.elrirel.R
import payment.display.CardType
import payment.display.UseScene

/**
 * Adds a payment method: the card number, expiry ("MM/YY") and security code are checked with the
 * app's card validators, and submit is enabled only while all three pass. Submitting returns
 * RESULT_OK to the caller (the walkthrough's online payment step, the payment list).
 * The card's tokenization and registration with the server belong to
 * creditcard/RegisterCreditCardActivity.
 */
class PaymentAddActivity : AppCompatActivity() {

    private val useScene by lazy { intent.getSerializableExtra(KEY_USE_SCENE) as UseScene? }

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_add)
        supportActionBar?.apply {
            setTitle(R.string.title_register_credit_card)
            setDisplayHomeAsUpEnabled(true)
        }

        val cardNumber = findViewById<EditText>(R.id.payment_add_card_number)
        val expirationDate = findViewById<EditText>(R.id.payment_add_expiration_date)
        val securityCode = findViewById<EditText>(R.id.payment_add_security_code)
        val submit = findViewById<Button>(R.id.payment_add_submit)

        val securityCodeValidator = SecurityCodeLengthValidator()
        // AMEX takes a 4-digit security code, other brands 3: validator and input filter follow
        // the brand the number shows.
        RxTextView.textChanges(cardNumber).subscribe {
            val cardType = CardType.findByNumber(it.toString())
            securityCodeValidator.setDigits(
                if (cardType == CardType.AMEX) SecurityCodeLengthValidator.CodeDigits.DIGITS_4
                else SecurityCodeLengthValidator.CodeDigits.DIGITS_3
            )
            securityCode.filters = cardType.filters
            securityCode.text = securityCode.text
        }.addTo(disposables)

        PaymentFormState(
            CreditCardNumberValidator(),
            ExpirationDateValidator(),
            securityCodeValidator,
            RxTextView.textChanges(cardNumber),
            RxTextView.textChanges(expirationDate),
            RxTextView.textChanges(securityCode)
        ).isValid().subscribe { submit.isEnabled = it }.addTo(disposables)

        submit.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_USE_SCENE, useScene))
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * The scene the payment is added for travels as an extra; null (no scene) when started plainly.
     */
    class IntentBuilder(private val useScene: UseScene?) {
        fun toIntent(context: Context): Intent =
            Intent(context, PaymentAddActivity::class.java).putExtra(KEY_USE_SCENE, useScene)
    }

    companion object {
        private const val KEY_USE_SCENE = "key_use_scene"

        fun createIntent(useScene: UseScene?): IntentBuilder = IntentBuilder(useScene)
    }
}

/*
 * Shows the member's saved payment methods in up to three lists and lets the user pick one, edit
 * it, or add a card, with behaviour set by the UseScene in the launch parameter. The view model
 * drives the screen through the PaymentNavigator listener and the Rx visibility/text bindings, and
 * the activity fills each ListView with a PaymentItemAdapter. A tapped row goes through
 * PaymentSummaryBuilder. A non-empty summary first opens a conflict dialog, whose answer returns
 * through ConflictConditionViewModel. The chosen payment is then either sent back to the caller as
 * the activity result or opened in PaymentEditActivity.
 */
package jp.co.bellavex.elrirel.activity.v4.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding2.view.RxView.visibility
import com.jakewharton.rxbinding2.widget.RxTextView.text
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent
import app.client.mobile.core.tracking.event.ScreenTrackingEvent
import app.tracking.model.PaymentMethod
import app.account.ConcurPreferences
import app.account.MemberProfile
import jp.co.elrirel.brooklyn.domain.company.ConflictCondition
import app.image.ResourceProvider
import app.shared.core.common.domain.mapping.service.toServiceKind
import payment.display.DisplayPayment
import payment.display.PaymentInfo
import payment.display.PaymentListParameter
import payment.display.UseScene
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.creditcard.RegisterCreditCardActivity
import h.a.a.a.b.intent.PreviousActivityIntentFactory
import jp.co.bellavex.elrirel.activity.order.detail.select_company.ConflictConditionDialogFragment
import jp.co.bellavex.elrirel.activity.order.detail.select_company.ConflictConditionViewModel
import jp.co.bellavex.elrirel.activity.paymentedit.PaymentEditActivity
import jp.co.bellavex.elrirel.helper.links.WebLinks
import jp.co.bellavex.elrirel.ui.PaymentSummaryBuilder
import kotlinx.android.synthetic.main.activity_v4_netpay_list.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentListActivity : AppCompatActivity() {

    /**
     * The activity must be started with the intent from createIntent, because this cast expects a
     * PaymentListParameter under KEY_PARAMETER and runs on first access.
     */
    private val parameter: PaymentListParameter by lazy {
        intent.getSerializableExtra(KEY_PARAMETER) as PaymentListParameter
    }

    private val useScene by lazy {
        parameter.useScene
    }

    private val organizationName by lazy {
        parameter.paymentId
    }

    private val paymentSession: MemberProfile by inject()
    private val dispatcher: EventTracker by inject()
    private val concurSettings: ConcurPreferences by inject()
    private val viewModel: PaymentListViewModel by viewModel()
    /**
     * Evaluated once, on first access, and passed to the view model as isSelectable, so a change
     * to the addresses later in the activity's life is not reflected.
     */
    private val hasPayments: Boolean by lazy { paymentSession.addresses.isNotEmpty() }

    /**
     * Built once from the launch parameter's coupon and pre-fixed-fare states, and buildSummary
     * returns a non-empty string when the chosen payment conflicts with them.
     */
    private val presenter by lazy {
        val resource = get<ResourceProvider>()
        PaymentSummaryBuilder(
            resource,
            parameter.couponState,
            parameter.preFixedFareState
        )
    }

    companion object {
        private const val KEY_PARAMETER = "KEY_PARAMETER"
        private const val KEY_SELECTED_PAYMENT = "KEY_SELECTED_PAYMENT"
        private const val KEY_OUTPUT_RESULT_PAYMENT = "KEY_OUTPUT_RESULT_PAYMENT"

        fun createIntent(context: Context, parameter: PaymentListParameter): Intent {
            return Intent(context, PaymentListActivity::class.java).apply {
                putExtra(KEY_PARAMETER, parameter)
            }
        }

        /**
         * useScene が対応する支払い方法、または現金払いであれば利用可能
         */
        fun isPaymentUsable(payment: PaymentInfo, useScene: UseScene): Boolean {
            // A null paymentMethod makes the let yield null and null == true is false, so such a
            // payment is usable only if it is a CashPayment.
            return payment.paymentMethod?.let { useScene.supports(it) } == true || payment is PaymentInfo.CashPayment
        }
    }

    /**
     * Passed to the view model in setupViews, which calls these methods to fill the three lists,
     * report a selection or start card registration.
     */
    private val listener = object : PaymentNavigator {
        override fun showItemList(paymentItems: List<PaymentInfo>, useScene: UseScene) {
            showPaymentList(private_credit_card_list.id, paymentItems, useScene)
        }

        override fun showAvailableItems(paymentItems: List<PaymentInfo>, useScene: UseScene) {
            showPaymentList(business_credit_card_list.id, paymentItems, useScene)
        }

        override fun showDefaultItems(paymentItems: List<PaymentInfo>, useScene: UseScene) {
            showPaymentList(payment_list.id, paymentItems, useScene)
        }

        fun openPaymentEditor(payment: PaymentInfo) {
            startActivity(PaymentEditActivity.createIntent(this@PaymentListActivity, DisplayPayment.create(payment)))
        }

        fun openNetPayHelp() {
            val url = WebLinks(this@PaymentListActivity).netpayTransaction
            startActivity(url.getWebViewIntent())
        }

        // Hands the payment back through KEY_OUTPUT_RESULT_PAYMENT with RESULT_OK and closes the
        // screen, so the caller only sees it if it started this activity for a result.
        override fun onItemSelected(payment: PaymentInfo) {
            val intent = Intent()
            intent.putExtra(KEY_OUTPUT_RESULT_PAYMENT, payment)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        override fun openCardRegistration() {
            addPayment()
        }

        override fun hideAll() {
            private_credit_card_list.visibility = View.GONE
            business_credit_card_list.visibility = View.GONE
            payment_list.visibility = View.GONE
        }

        // A removed payment is dropped from the member's profile, so the lists are reloaded.
        override fun onItemRemoved(paymentItem: PaymentInfo) {
            viewModel.refresh()
        }
    }

    /**
     * Each call replaces the list's adapter, and a row tap goes through onPaymentSelected so the
     * conflict check always runs before selection.
     */
    private fun showPaymentList(listId: Int, list: List<PaymentInfo>, useScene: UseScene) {
        val listView = findViewById<ListView>(listId)
        listView.adapter = PaymentItemAdapter(
            this,
            R.layout.layout_v4_payment_item,
            list,
            organizationName,
            useScene
        )
        listView.setOnItemClickListener { parent, view, position, itemId ->
            val payment = listView.adapter.getItem(position) as PaymentInfo
            onPaymentSelected(payment)
        }
    }

    /**
     * A null member is ignored and the lists are only requested once a profile arrives; the Concur
     * switch is wired only for phone-verified members, and its checked state is set before the
     * listener is attached.
     */
    private fun onSessionChanged(member: MemberProfile?) {
        member ?: return
        viewModel.showPaymentItems(useScene)
        if (member.isPhoneVerified) {
            concur_switch.apply {
                isChecked = concurSettings.isConcurEnabled()
                setOnCheckedChangeListener { buttonView, isChecked ->
                    concurSettings.setConcurEnabled(isChecked)
                }
            }
        }
    }

    /**
     * The legacy tap event is sent only when the scene maps to a service kind, and the analytics
     * event only for the order scenes and NET_PAY_EDITOR.
     */
    private fun addPayment() {
        useScene.toServiceKind()?.let {
            dispatcher.trackLegacyEvent(LegacyTrackingEvent.PaymentAddTapped(it))
        }
        when (useScene) {
            UseScene.AIRPORT_FIXED_AMOUNT,
            UseScene.COMPANY_ORDER -> dispatcher.track(AnalyticsEvent.ORDER_SELECT_PAYMENT_ADD)
            UseScene.NET_PAY_EDITOR -> dispatcher.track(AnalyticsEvent.MENU_NPAY_ADD)
            else -> {
            }
        }
        // Started from this list, the card screen returns here once the card is registered.
        val intent = RegisterCreditCardActivity.createPaymentSceneIntent(this, useScene)
            .putExtras(PreviousActivityIntentFactory(RegisterCreditCardActivity::class.java).createIntent(this))
        startActivity(intent)
    }

    private fun setupActionBar() {
        supportActionBar?.apply {
            title = if (useScene == UseScene.NET_PAY_EDITOR) {
                getString(R.string.label_netpay)
            } else {
                getString(R.string.title_payment_method)
            }
            setHomeAsUpIndicator(R.drawable.ic_close_white)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * ViewModelProvider(this) gives an activity-scoped instance, and the observer stops when this
     * activity is destroyed.
     */
    private fun observeCompanySelection() {
        ViewModelProvider(this).get(ConflictConditionViewModel::class.java)
            .conflictEvents.observe(this, Observer { onConflictResult(it) })
    }

    /**
     * Only CHANGE_CONDITION proceeds. The payment comes back from the bundle built in
     * showConflictDialog and goes straight to selectPayment, so the summary check is not repeated.
     */
    private fun onConflictResult(result: ConflictConditionViewModel.Result) {
        if (result.status == ConflictConditionViewModel.ConflictAction.CHANGE_CONDITION) {
            result.data?.getSerializable(KEY_SELECTED_PAYMENT)?.let { payment ->
                selectPayment(payment as PaymentInfo)
            }
        }
    }

    private fun onPaymentSelected(payment: PaymentInfo) {
        val summary = presenter.buildSummary(payment)

        if (summary.isNotEmpty()) {
            showConflictDialog(summary, payment)
        } else {
            selectPayment(payment)
        }
    }

    /**
     * The payment type is tracked even when nothing follows: an unusable payment in the first four
     * scenes, or any payment other than a card or unknown payment in NET_PAY_EDITOR, leaves the
     * screen unchanged.
     */
    private fun selectPayment(payment: PaymentInfo) {
        notifyPaymentType(payment, useScene)
        when (useScene) {
            UseScene.COMPANY_ORDER,
            UseScene.AIRPORT_FIXED_AMOUNT,
            UseScene.ELRIREL_WALLET,
            UseScene.LINK_SERVICE -> if (isPaymentUsable(
                    payment,
                    useScene
                )
            ) listener.onItemSelected(payment)
            UseScene.NET_PAY_EDITOR -> {
                if (payment is PaymentInfo.CardPayment || payment is PaymentInfo.UnknownPayment) {
                    listener.openPaymentEditor(payment)
                }
            }
        }
    }

    /**
     * The payment rides in the conflict condition's bundle under KEY_SELECTED_PAYMENT so
     * onConflictResult can recover it.
     */
    private fun showConflictDialog(summary: String, payment: PaymentInfo) {
        ConflictConditionDialogFragment.newInstance(
            messageResId = R.string.payment_conflict_condition_dialog_message,
            conflictCondition = ConflictCondition(summary, Bundle().apply {
                putSerializable(KEY_SELECTED_PAYMENT, payment)
            })
        ).show(supportFragmentManager, null)
    }

    private fun notifyPaymentType(payment: PaymentInfo, useScene: UseScene) {
        // Scenes with no service kind send no event.
        val serviceKind = useScene.toServiceKind() ?: return
        val method = when (payment) {
            is PaymentInfo.CardPayment -> PaymentMethod.CREDIT_CARD
            is PaymentInfo.GooglePayPayment -> PaymentMethod.GOOGLE_PAY
            is PaymentInfo.UnknownPayment -> PaymentMethod.D_PAYMENT
            is PaymentInfo.CashPayment -> PaymentMethod.CASH
            is PaymentInfo.BusinessInvoicePayment -> PaymentMethod.BUSINESS_INVOICE
        }
        dispatcher.trackLegacyEvent(
            LegacyTrackingEvent.PaymentMethodSelected(
                serviceKind = serviceKind,
                paymentMethod = method
            )
        )
    }

    /**
     * setup hands the navigator and bindings to the view model before the LiveData observer can
     * call showPaymentItems; isSimpleMode is true when the scene has any resolved types.
     */
    fun setupViews() {
        setupActionBar()

        viewModel.setup(
            navigator = listener,
            binding = PaymentCardBinding(
                visibility(private_credit_card_list_title),
                visibility(private_credit_card_list),
                visibility(business_organization_name),
                visibility(business_credit_card_list),
                visibility(none_card_view),
                visibility(net_pay_non_compliant),
                visibility(netpay_title),
                visibility(payment_type_cash),
                visibility(hint_alexa_netpay),
                visibility(concur_switch_panel),
                text(business_organization_name),
                visibility(description)
            ),
            isSelectable = hasPayments,
            isSimpleMode = useScene.resolvedTypes.isNotEmpty()
        )

        // The observer is tied to this activity's lifecycle and is removed when it is destroyed.
        viewModel.getPaymentLiveData().observe(this, Observer { onSessionChanged(it) })

        // The button is routed through the view model instead of calling addPayment directly.
        add_payment_button.setOnClickListener { viewModel.onAddCardClicked() }

        observeCompanySelection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews, since the synthetic view properties look up
        // views in it.
        setContentView(R.layout.activity_v4_netpay_list)

        useScene.toServiceKind()?.let {
            dispatcher.trackLegacyEvent(ScreenTrackingEvent.OrderSourceLoaded(it))
        }

        setupViews()
    }

    /**
     * The listed scenes get one of two menus depending on isEligibleForUpgrade; any other scene,
     * such as LINK_SERVICE, returns false and shows no menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        when (useScene) {
            UseScene.NET_PAY_EDITOR,
            UseScene.AIRPORT_FIXED_AMOUNT,
            UseScene.COMPANY_ORDER,
            UseScene.ELRIREL_WALLET -> if (paymentSession.isEligibleForUpgrade) {
                menuInflater.inflate(R.menu.payment_selection, menu)
            } else {
                menuInflater.inflate(R.menu.register_payment, menu)
            }
            else -> return false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Both menus' entries lead to card registration.
            R.id.menu_add, R.id.menu_register -> {
                addPayment()
                true
            }
            // The home button shows the close icon set in setupActionBar and behaves like Back.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so a card added or edited elsewhere appears when the
        // user comes back.
        viewModel.refresh()
    }

    /**
     * Rows are shown as PaymentItemLayout, and the adapter marks payments the scene cannot use.
     */
    private class PaymentItemAdapter(
        context: Context,
        private val itemLayoutId: Int,
        val items: List<PaymentInfo>,
        val organizationName: String?,
        val useScene: UseScene
    ) : ArrayAdapter<PaymentInfo>(context, itemLayoutId, items) {

        private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Only the two order scenes show unusable rows differently; other scenes treat every
            // row as available here, whatever isEnabled says.
            val isAvailable = when (useScene) {
                UseScene.COMPANY_ORDER,
                UseScene.AIRPORT_FIXED_AMOUNT -> isPaymentUsable(items[position], useScene)
                else -> true
            }
            // For example, in COMPANY_ORDER a payment with no supported method that is not cash
            // gets the not-available layout and no amount icon.
            val layoutId =
                if (!isAvailable) R.layout.layout_v4_payment_item_not_available else itemLayoutId
            val itemView =
                inflater.inflate(layoutId, null) as PaymentItemLayout

            // showCheckMark is false only for the last row: with three items, positions 0 and 1
            // pass true and position 2 passes false.
            getItem(position)?.let { payment ->
                itemView.bindPaymentItem(
                    payment,
                    organizationName,
                    useScene,
                    showAmountIcon = isAvailable,
                    showCheckMark = position != items.lastIndex
                )
            }

            return itemView
        }

        /**
         * The ListView delivers no click for a disabled row, so these rules also limit what
         * reaches onPaymentSelected. LINK_SERVICE and NET_PAY_EDITOR disable Google Pay and
         * business invoice payments, and the other scenes use isPaymentUsable.
         */
        override fun isEnabled(position: Int) = items[position].let { payment ->
            when (useScene) {
                UseScene.COMPANY_ORDER,
                UseScene.AIRPORT_FIXED_AMOUNT,
                UseScene.ELRIREL_WALLET -> isPaymentUsable(
                    payment,
                    useScene
                )
                UseScene.LINK_SERVICE,
                UseScene.NET_PAY_EDITOR ->
                    (payment !is PaymentInfo.GooglePayPayment) && (payment !is PaymentInfo.BusinessInvoicePayment)
            }
        }
    }
}

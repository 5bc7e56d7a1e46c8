/*
 * Builds the payment-method screen state from a MemberProfile and pushes it through a
 * PaymentNavigator and a PaymentCardBinding. setup must run first, because navigator and binding
 * are lateinit and any method touching them throws UninitializedPropertyAccessException before
 * that. refresh reloads cards from CreditCardApi into the profile and republishes the profile on
 * LiveData. showPaymentItems reads the profile for one UseScene, splits the mapped items into
 * non-corporate and corporate cards, adds provider entries and decides which sections appear.
 */
package jp.co.bellavex.elrirel.activity.v4.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.MemberProfile
import app.payment.request.CreditCardApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.helper.gateway.PaymentInfoProvider
import payment.display.PaymentInfo
import payment.display.UseScene
import payment.display.UseScene.AIRPORT_FIXED_AMOUNT
import payment.display.UseScene.COMPANY_ORDER
import payment.display.UseScene.ELRIREL_WALLET
import payment.display.UseScene.LINK_SERVICE
import payment.display.UseScene.NET_PAY_EDITOR
import timber.log.Timber

/**
 * 支払い一覧画面のViewModel
 */
class PaymentListViewModel(
    private val paymentSource: MemberProfile,
    private val paymentItemFactory: PaymentInfoProvider,
    private val cardApi: CreditCardApi
) : ViewModel() {
    /**
     * Holds the card-fetch subscription. It is cleared in onCleared, so a late response no longer
     * writes to LiveData.
     */
    private val disposables = CompositeDisposable()
    /**
     * Always republished with the same paymentSource instance, on success and on failure alike.
     */
    private val paymentLiveData = MutableLiveData<MemberProfile>()

    private lateinit var navigator: PaymentNavigator

    private lateinit var binding: PaymentCardBinding

    /**
     * When true, and hasSelectedCard also holds, corporate cards join the available list.
     */
    private var isSelectable = false
    /**
     * In simple mode the empty state leaves out the non-compliance notice.
     */
    private var isSimpleMode = false

    private fun addCashItemIfNeeded(
        paymentItemList: MutableList<PaymentInfo>,
        useScene: UseScene
    ) {

        // Adds the getCardNetworks item in every scene except LINK_SERVICE. showPaymentItems calls
        // this only for corporate accounts.
        if (useScene != LINK_SERVICE) {
            paymentItemFactory.getCardNetworks()
                .also { paymentItemList.add(it) }
        }
    }


    private fun addBusinessItem(paymentItemList: MutableList<PaymentInfo>,
                                showBusiness: Boolean) {
        if (showBusiness) {
            paymentItemFactory.getGateway()
                .also { paymentItemList.add(it) }
        }
    }

    private fun addPrivateItem(paymentItemList: MutableList<PaymentInfo>,
                               showPrivate: Boolean) {
        if (showPrivate) {
            paymentItemFactory.getAuthMethods()
                .also { paymentItemList.add(it) }
        }
    }

    /**
     * 支払方法が表示可能かを判定
     */
    private fun hasSelectedCard(): Boolean {
        // False on an empty list; true as soon as any recent item is completed.
        return paymentSource.recentRides
            .any { it.isCompleted }
    }

    /**
     * 利用可能な支払方法が選択されていない場合に表示を切り替えます。
     */
    private fun updateNoneCardVisibility(useScene: UseScene) {

        // This when has no else branch, so it must cover every UseScene, and a new scene has to be
        // handled here before the code compiles.
        val hasItems = when (useScene) {
            AIRPORT_FIXED_AMOUNT, COMPANY_ORDER, NET_PAY_EDITOR, ELRIREL_WALLET -> paymentSource.isEligibleForUpgrade
            LINK_SERVICE -> paymentSource.recentRides.isNotEmpty()
        }

        if (!hasItems) {
            binding.showNoneCardList(isSimpleMode.not())
        }

    }

    fun getPaymentLiveData(): LiveData<MemberProfile> {
        return paymentLiveData
    }

    /**
     * Asks the server for the member's cards, keeps them in the profile and hands the profile to
     * the observers, which reload the lists from it; on a failure they reload what was kept.
     */
    fun refresh() {
        // Results are observed on the main thread because LiveData.value may only be set there. On
        // failure the error is logged and the unchanged profile is still published, so observers
        // reload either way.
        cardApi.fetchCards()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.w(it)
                    paymentLiveData.value = paymentSource
                },
                onSuccess = {
                    paymentSource.storeCards(it.cards, it.defaultCardId)
                    paymentLiveData.value = paymentSource
                }
            )
            .addTo(disposables)
    }

    fun clearState() {
        navigator.hideAll()
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun setup(navigator: PaymentNavigator,
              binding: PaymentCardBinding,
              isSelectable: Boolean,
              isSimpleMode: Boolean) {
        this.navigator = navigator
        this.binding = binding
        this.isSelectable = isSelectable
        this.isSimpleMode = isSimpleMode
    }

    fun onAddCardClicked() {
        navigator.openCardRegistration()
    }

    /**
     * 使用シーン・状態に応じてUIの状態を変更します。
     */
    fun showPaymentItems(useScene: UseScene) {

        // The casts below assume buildPaymentRequest returns a CardPayment for each recent item;
        // any other subtype throws ClassCastException. paymentItemList keeps only the
        // non-corporate cards.
        val paymentItems = paymentSource.recentRides.map(paymentItemFactory::buildPaymentRequest)
        val paymentItemList: MutableList<PaymentInfo> =
            paymentItems
                .filterNot { (it as PaymentInfo.CardPayment).coupon.isCorporate }
                .toMutableList()
        val availablePaymentItems = mutableListOf<PaymentInfo>()

        // This call only decides the empty-state message and does not depend on the lists built
        // below.
        updateNoneCardVisibility(useScene)

        when (useScene) {

            // These scenes also get a default list holding only the getMerchant item, plus the
            // cash-only net pay texts.
            AIRPORT_FIXED_AMOUNT, COMPANY_ORDER -> {
                addPrivateItem(paymentItemList, paymentSource.isVerified)
                addBusinessItem(paymentItemList, paymentSource.hasPendingPayment())

                navigator.showDefaultItems(
                    paymentItemList = listOf(paymentItemFactory.getMerchant()),
                    useScene = useScene)

                binding.showNetPayCashOnly()
            }

            NET_PAY_EDITOR -> {
                addPrivateItem(paymentItemList, paymentSource.isVerified)
                addBusinessItem(paymentItemList, paymentSource.hasPendingPayment())
            }

            // アレクサ連携
            LINK_SERVICE -> {
                // LINK_SERVICE adds no private or business items, so the private list holds only
                // non-corporate cards.
                navigator.showDefaultItems(
                    paymentItemList = listOf(paymentItemFactory.getMerchant()),
                    useScene = useScene
                )
                binding.showNetPayCompliance()
            }

            ELRIREL_WALLET -> {
                addPrivateItem(paymentItemList, paymentSource.isVerified)
                addBusinessItem(paymentItemList, paymentSource.hasPendingPayment())
                binding.showNetPayTitle()
            }
        }

        if (paymentSource.isPhoneVerified) {
            binding.showConcurSwitchPanel()
        }

        // 個人カード
        if (paymentItemList.isNotEmpty()) {
            binding.showPrivateCardList()
            navigator.showItemList(
                paymentItemList = paymentItemList,
                useScene = useScene
            )
        }

        // 法人カード
        if (paymentSource.isCorporateAccount) {
            // For corporate accounts the getCardNetworks item comes first in the available list,
            // ahead of any corporate cards.
            addCashItemIfNeeded(availablePaymentItems, useScene)
        }

        // 選択可能な状態なら法人カードも追加
        if (isSelectable && hasSelectedCard()) {
            val alternativeCardList =
                paymentItems
                    .filter { (it as PaymentInfo.CardPayment).coupon.isCorporate }

            availablePaymentItems.addAll(alternativeCardList)
        }

        if (availablePaymentItems.isNotEmpty()) {
            navigator.showAvailableItems(
                paymentItemList = availablePaymentItems,
                useScene = useScene
            )
            binding.showBusinessCardList()
            // first() throws NoSuchElementException on an empty address list, so this branch needs
            // at least one address.
            binding.setBusinessOrganizationName(
                paymentSource.addresses.first()
                    .name
            )
        } else {
            binding.hideBusinessCardList()
        }
    }

}

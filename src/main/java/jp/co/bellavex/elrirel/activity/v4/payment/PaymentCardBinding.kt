/*
 * Forwards display commands from PaymentListViewModel to the per-widget consumers given to the
 * constructor, and keeps no state of its own. Each method pushes values straight through.
 * hideBusinessCardList sends false to both business-card consumers and setBusinessOrganizationName
 * passes text. Every other method only sends true, so apart from the business card list nothing
 * here hides a view once it is shown.
 */
package jp.co.bellavex.elrirel.activity.v4.payment

import io.reactivex.functions.Consumer

/**
 * 支払方法一覧の View バインディングのためのクラス。
 */
class PaymentCardBinding(
    private val privateCardListLabelVisibility: Consumer<in Boolean>,
    private val privateCardListVisibility: Consumer<in Boolean>,
    private val businessCardListLabelVisibility: Consumer<in Boolean>,
    private val businessCardListVisibility: Consumer<in Boolean>,
    private val noneCardListVisibility: Consumer<in Boolean>,
    private val netPayNonCompliantVisibility: Consumer<in Boolean>,
    private val netpayTitleVisibility: Consumer<in Boolean>,
    private val paymentTypeCash: Consumer<in Boolean>,
    private val hintAlexaNetpay: Consumer<in Boolean>,
    private val concurSwitchPanelVisibility: Consumer<in Boolean>,
    private val businessOrganizationName: Consumer<in String>,
    private val descriptionVisibility: Consumer<in Boolean>
) {

    /**
     * 法人カードの支払方法表示を隠します。
     */
    fun hideBusinessCardList() {
        businessCardListLabelVisibility.accept(false)
        businessCardListVisibility.accept(false)
    }

    /**
     *  登録済み支払方法が見つからないことを表示します。
     */
    fun showNoneCardList(showNonCompliance: Boolean) {
        noneCardListVisibility.accept(true)
        // With showNonCompliance false the non-compliance consumer receives nothing, so it keeps
        // whatever visibility it had. PaymentListViewModel passes false in simple mode.
        if (showNonCompliance) {
            netPayNonCompliantVisibility.accept(true)
        }
    }

    /**
     * 法人の組織名を表示します。
     */
    fun setBusinessOrganizationName(organizationName: String) {
        businessOrganizationName.accept(organizationName)
    }

    /**
     * 登録済みの法人カードを表示します。
     */
    fun showBusinessCardList() {
        businessCardListLabelVisibility.accept(true)
        businessCardListVisibility.accept(true)
    }

    /**
     * スイッチパネルを表示します。
     */
    fun showConcurSwitchPanel() {
        concurSwitchPanelVisibility.accept(true)
    }

    /**
     * 登録済みの個人カード一覧を表示します。
     */
    fun showPrivateCardList() {
        privateCardListLabelVisibility.accept(true)
        privateCardListVisibility.accept(true)
    }

    /**
     * ネットペイのタイトル、Alexa向けのヒント、現金支払いと説明文を表示します。
     */
    fun showNetPayCompliance() {
        netpayTitleVisibility.accept(true)
        hintAlexaNetpay.accept(true)
        paymentTypeCash.accept(true)
        descriptionVisibility.accept(true)
    }

    /**
     * ネットペイのタイトルを表示します。
     */
    fun showNetPayTitle() {
        netpayTitleVisibility.accept(true)
    }

    /**
     * ネットペイのタイトル、現金支払いと説明文を表示します。
     */
    fun showNetPayCashOnly() {
        // Makes the same pushes as showNetPayCompliance except the Alexa hint; hintAlexaNetpay is
        // the only difference between the two.
        netpayTitleVisibility.accept(true)
        paymentTypeCash.accept(true)
        descriptionVisibility.accept(true)
    }
}

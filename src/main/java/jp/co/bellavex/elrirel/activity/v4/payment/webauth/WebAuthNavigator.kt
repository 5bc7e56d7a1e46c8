/*
 * Callbacks that WebAuthViewModel uses to drive its host: post forms, fetch the auth result,
 * reload, or close with an outcome.
 */
package jp.co.bellavex.elrirel.activity.v4.payment.webauth

import payment.display.ReceiptInfo

interface WebAuthNavigator {
    fun finishWithCancel()
    fun finishWithError()
    fun finishWithApproval()
    fun reloadWebView()
    fun requestAuthResult(url: String)
    fun loadApproval(approvalParameters: ReceiptInfo.ReceiptHeader)
    fun loadAuth(authParameters: ReceiptInfo.ReceiptFooter)
}

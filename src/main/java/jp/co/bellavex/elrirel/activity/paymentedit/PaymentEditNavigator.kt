/*
 * Callback the view model calls after save, delete or discard finishes.
 */
package jp.co.bellavex.elrirel.activity.paymentedit

interface PaymentEditNavigator {
    fun close()
}

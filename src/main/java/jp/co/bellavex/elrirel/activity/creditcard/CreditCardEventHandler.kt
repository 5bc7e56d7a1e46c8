/*
 * Routes EventBus events to the callbacks passed in: a registration result goes to the error or
 * success callback, and a calendar dialog date goes to the expiration date consumer.
 */
package jp.co.bellavex.elrirel.activity.creditcard

import io.reactivex.functions.Consumer

import jp.co.bellavex.elrirel.event.RegisterCreditCardEvent
import jp.co.bellavex.elrirel.fragment.dialog.CalendarDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class CreditCardEventHandler(
    private val expirationDate: Consumer<in CharSequence>,
    private val onSuccessRegisterCreditCard: () -> Unit,
    private val onErrorRegisterCreditCard: (Throwable) -> Unit
) {
    /**
     * Sticky, so a result posted before this handler registers is still delivered; it runs on the
     * main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRegisterCreditCardEvent(event: RegisterCreditCardEvent) {
        // Removed from the bus first, so the result is handled once.
        EventBus.getDefault().removeStickyEvent(event)
        // The error callback returns Unit, so the elvis branch runs only when error is null.
        event.error?.let(onErrorRegisterCreditCard) ?: onSuccessRegisterCreditCard()
    }

    @Suppress("UNUSED")
    @Subscribe
    fun onCalendarDialogEvent(event: CalendarDialog.FormattedDateResult) {
        expirationDate.accept(event.getValue())
    }
}

/*
 * Drawer menu entries, each carrying an ID resource that the adapter assigns as its row view's ID.
 */
package jp.co.bellavex.elrirel.activity.v4.main.menu

import androidx.annotation.IdRes
import jp.co.bellavex.elrirel.R

enum class MenuId(@param:IdRes val automationId: Int) {
    ACCOUNT(R.id.automation_account),
    ONLINE_PAYMENT(R.id.automation_online_payment),
    COUPON(R.id.automation_coupon),

    /**
     * Entries of the lower list start here; this one's row is greyed out and disabled by the
     * adapter.
     */
    ELRIREL_WALLET(R.id.automation_elrirel_wallet),
    FAVORITE(R.id.automation_favorite),
    ORDER_HISTORY(R.id.automation_order_history),
    AIRPORT_FLAT_RATE(R.id.automation_airport_flat_rate),
    NEWS(R.id.automation_news),
    ABOUT(R.id.automation_about),
    QA(R.id.automation_qa);

}

/*
 * Finishes the activity on every finishEvent value. Observing with the activity as owner drops the
 * observer when the activity is destroyed.
 */
package jp.co.bellavex.elrirel.activity.order.detail.detailed_statement

import androidx.appcompat.app.AppCompatActivity
import jp.co.bellavex.elrirel.activity.bookingchange.confirm.ConfirmViewModel

/**
 * Closes the fare statement when its model finishes (a tap on the pre-fixed fare description),
 * back to the order screen.
 */
class DetailedStatementNavigator {
    fun bind(activity: AppCompatActivity, viewModel: ConfirmViewModel) {
        viewModel.finishEvent.observe(activity) { activity.finish() }
    }
}

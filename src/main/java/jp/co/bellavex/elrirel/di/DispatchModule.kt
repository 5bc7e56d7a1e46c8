/*
 * Registers, for the dispatch wait, a view model that takes the caller's SavedStateHandle and two
 * services, a new ProcessingHelper on every request, and one fee record built once for the whole
 * container.
 */
package jp.co.bellavex.elrirel.di

import androidx.lifecycle.SavedStateHandle
import app.base.common.core.feature.order.OrderApi
import base.core.common.lib.domain.fee.cancellation.CancellationFeeInfo
import jp.co.bellavex.elrirel.activity.v4.order.processing.OrderProcessingApi
import jp.co.bellavex.elrirel.activity.v4.order.processing.OrderProcessingViewModel
import jp.co.bellavex.elrirel.activity.v4.order.processing.ProcessingHelper
import jp.co.bellavex.elrirel.network.api.client.EmptyCarApi
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** What the dispatch wait (activity.v4.order.processing) asks Koin for. */
val dispatchModule = module {
    viewModel { parameters ->
        val api = EmptyCarApi.create(androidContext())
        // The caller must pass the SavedStateHandle through the lookup's parameters, or the lookup
        // fails; both services come from the one client made just above.
        OrderProcessingViewModel(parameters.get<SavedStateHandle>(), api.createService(OrderProcessingApi::class.java), api.createService(OrderApi::class.java))
    }
    factory { ProcessingHelper(androidContext()) }
    // The fees the wait tells of before a car is sent: the server's rule for an order once its car is sent
    // (500 yen at the base rate, after the free minutes) and a booking's.
    single { CancellationFeeInfo(fee = 500, reservationFee = 500) }
}

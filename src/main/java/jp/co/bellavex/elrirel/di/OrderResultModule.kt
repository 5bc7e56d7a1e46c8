package jp.co.bellavex.elrirel.di

import app.order.result.OrderResultApi
import jp.co.bellavex.elrirel.activity.orderdetail.OrderDetailViewModel
import jp.co.bellavex.elrirel.network.api.client.EmptyCarApi
import mivefen.MovingApi
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * What the order result screen (activity.orderdetail.OrderResultActivity) asks Koin for: the order, its
 * cancel and rating on the server, and the car's position.
 */
val orderResultModule = module {
    single { EmptyCarApi.create(androidContext()).createService(OrderResultApi::class.java) }
    single { EmptyCarApi.create(androidContext()).createService(MovingApi::class.java) }
    viewModel { OrderDetailViewModel(get(), get(), get(), get()) }
}

/*
 * Registers what the order screen and its pickers resolve by type. The company repository and
 * SavedPayment are built once and also bound under their interfaces, so everything that asks for
 * CompanyRepository, TripStatusRepository or DefaultPaymentProvider gets the same object. Use
 * cases are factories, so each lookup gets a new one, and order placement also gets a new OrderApi
 * client. The fetch-companies view model takes its ProgressDialogRequest as a lookup parameter, so
 * its caller must pass one.
 */
package jp.co.bellavex.elrirel.di

import app.base.common.core.feature.order.OrderApi
import app.base.common.core.feature.order.PlaceOrderUseCase
import app.base.common.core.feature.preorder.usecase.FetchPreOrderScreenRouterUseCase
import app.base.common.core.feature.preorder.usecase.FetchPreOrderScreenUseCase
import app.base.common.core.feature.preorder.usecase.ServerPreOrderScreenRouterUseCase
import app.base.common.core.feature.preorder.usecase.ServerPreOrderScreenUseCase
import app.base.core.shared.domain.data.company.CompanyApi
import app.base.core.shared.domain.data.company.CompanyRepository
import app.base.core.shared.domain.data.company.ServerCompanyRepository
import jp.co.bellavex.elrirel.activity.bookingchange.confirm.ConfirmViewModel
import jp.co.bellavex.elrirel.activity.bookingchange.datetime.ResultHolder
import jp.co.bellavex.elrirel.activity.order.detail.detailed_statement.DetailedStatementNavigator
import jp.co.bellavex.elrirel.activity.order.detail.map.OrderDetailViewModel
import jp.co.bellavex.elrirel.activity.order.detail.overlay.OverlayViewModel
import jp.co.bellavex.elrirel.activity.order.detail.select_company.CompanySelectionBinder
import jp.co.bellavex.elrirel.activity.order.detail.select_company.SelectCompanyViewModel
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel
import jp.co.bellavex.elrirel.activity.order.detail.fetch_company.FetchCompaniesViewModel
import jp.co.bellavex.elrirel.util.ProgressDialogRequest
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailResultObserver
import jp.co.bellavex.elrirel.activity.v4.order.CampaignOrderRouteViewModel
import jp.co.bellavex.elrirel.activity.v4.order.processing.OrderParameterFactory
import jp.co.bellavex.elrirel.activity.v4.select_car_type.SelectCarTypeEventObserver
import jp.co.bellavex.elrirel.activity.v4.select_car_type.SelectCarTypeViewModel
import jp.co.bellavex.elrirel.helper.TripStatusRepository
import jp.co.bellavex.elrirel.helper.links.WebLinks
import jp.co.bellavex.elrirel.helper.payment.DefaultPaymentProvider
import jp.co.bellavex.elrirel.helper.payment.SavedPayment
import jp.co.bellavex.elrirel.network.api.client.EmptyCarApi
import jp.co.bellavex.elrirel.viewmodel.SizeViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * What the order screen (activity.order.detail) asks Koin for: the companies near the pickup,
 * the screen's use cases, the saved payment and placing the order.
 */
val orderModule = module {
    single { ServerCompanyRepository(EmptyCarApi.create(androidContext()).createService(CompanyApi::class.java)) }
    // Asking for CompanyRepository returns the ServerCompanyRepository built above instead of
    // building a second one; without this line only the concrete type could be looked up.
    single<CompanyRepository> { get<ServerCompanyRepository>() }
    // Each lookup builds a new use case around whatever definition matches its parameter type.
    factory<FetchPreOrderScreenUseCase> { ServerPreOrderScreenUseCase(get()) }
    factory<FetchPreOrderScreenRouterUseCase> { ServerPreOrderScreenRouterUseCase(get()) }
    single { SavedPayment() }
    // This binding and the next both return the single SavedPayment, so the two interfaces are one
    // object.
    single<TripStatusRepository> { get<SavedPayment>() }
    single<DefaultPaymentProvider> { get<SavedPayment>() }
    // A new use case and a new OrderApi client on every lookup.
    factory { PlaceOrderUseCase(EmptyCarApi.create(androidContext()).createService(OrderApi::class.java)) }
    // All six arguments are resolved by type, so each needs a definition in a loaded module, or
    // building the view model fails.
    viewModel { OrderParameterViewModel(get(), get(), get(), get(), get(), get()) }
    // The fetch step (FetchCompaniesFragment), with the order screen's progress dialog request
    viewModel { (request: ProgressDialogRequest) -> FetchCompaniesViewModel(request, get()) }
    // The order screen's results (OrderDetailActivity)
    factory { OrderDetailResultObserver(get()) }
    // The booking time picker's choice, for the order screen
    single { ResultHolder() }
    // The car type picker (SelectCarTypeFragment)
    viewModel { SelectCarTypeViewModel() }
    // A new observer on each lookup, so observers held by different screens are separate objects.
    factory { SelectCarTypeEventObserver(get()) }
    // The company picker (SelectCompanyFragment)
    viewModel { SelectCompanyViewModel(get(), get()) }
    factory { CompanySelectionBinder(get()) }
    // The fare statement (DetailedStatementActivity)
    viewModel { ConfirmViewModel(get()) }
    factory { DetailedStatementNavigator() }
    // The order screen's map, its overlay and the height of the parameters below the map (shared by the screen's fragments)
    viewModel { OrderDetailViewModel(get()) }
    // The screen's fragments share one instance only if they all ask through the same store, such
    // as the activity's.
    viewModel { OverlayViewModel() }
    viewModel { SizeViewModel() }
    // The demo-taxi campaign's route screen (CampaignOrderRouteActivity)
    viewModel { CampaignOrderRouteViewModel(get(), WebLinks(androidContext()), get(), OrderParameterFactory()) }
}

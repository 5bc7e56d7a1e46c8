/*
 * Declares the Koin module that builds the app's shared objects, network service interfaces and
 * view models. single entries are built on first request and then shared, factory entries are
 * built anew on each request, and viewModel entries are kept in the requesting screen's ViewModel
 * store. Each get() resolves a constructor argument by its declared type, so every type asked for
 * must be registered once in the loaded modules. Several small bindings are anonymous objects that
 * read the stored token or user agent inside a Single, so they see the state at subscription time
 * rather than at creation.
 */
package jp.co.bellavex.elrirel.di

import android.content.Context
import app.account.AccountPreferences
import app.account.EventLiveDataHolder
import app.account.GuestPreferences
import app.account.PrefsHelper
import app.account.StringLiveDataHolder
import app.analytics.EventTracker
import app.api.booking.ApiHelper
import app.auth.api.DeleteAccountApi
import app.auth.api.LoginStateChecker
import app.client.mobile.core.data.api.auth.token.store.Checkable
import app.client.mobile.core.domain.usecase.ApiTokenChecker
import app.client.mobile.core.domain.usecase.RouteEventHandler
import app.client.mobile.core.domain.usecase.RouteResultHolder
import app.client.mobile.core.domain.usecase.RouteStateHolder
import app.client.mobile.core.domain.usecase.TermsStatusRepository
import app.image.ResourceProvider
import app.payment.ui.StringSource
import app.terms2.TermsApi
import app.util.UtilityHolder
import app.wallet.api.WalletHolder
import app.wallet.api.WalletLoader
import io.reactivex.Completable
import io.reactivex.Single
import jp.co.bellavex.elrirel.ProcessLifecycleObserver
import jp.co.bellavex.elrirel.activity.progress.OnlinePaymentViewModel
import jp.co.bellavex.elrirel.activity.progress.ProgressViewModel
import jp.co.bellavex.elrirel.activity.progress.ServiceTermsViewModel
import jp.co.bellavex.elrirel.activity.splash.SplashStartup
import jp.co.bellavex.elrirel.activity.splash.SplashViewModel
import core.repository.PolicyServiceRepository
import core.repository.TermsStatusPolicyRepository
import core.repository.terms.TermsAgreementStore
import jp.co.bellavex.elrirel.activity.serviceterms.ServiceTermsAgreementObserver
import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorMapper
import jp.co.bellavex.elrirel.helper.links.WebLinks
import jp.co.bellavex.elrirel.maps.CurrentLocationSource
import jp.co.bellavex.elrirel.model.terms.ServiceTermsStatus
import jp.co.bellavex.elrirel.network.api.client.EmptyCarApi
import jp.co.bellavex.elrirel.useragent.UserAgentStore
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.api.sms.SmsVerifyApi
import shared.core.app.module.domain.usecase.auth.AuthenticationSmsApi
import shared.core.app.module.domain.usecase.auth.SendAuthenticationSmsUseCase
import shared.core.app.module.domain.usecase.phone.PhoneNumberUseCase

/**
 * What the app-wide classes and the splash screen get from Koin.
 */
val appModule = module {
    // JtxApp, ApiClientBase
    single { EventTracker() }
    single { StringLiveDataHolder() }
    single { EventLiveDataHolder() }
    // lazy defers opening the default preferences until the holder first needs them.
    single { AccountPreferences(lazy { PrefsHelper.getDefaultPreferences(androidContext()) }) }
    single { UtilityHolder() }
    single { RouteResultHolder() }

    // ProcessLifecycleObserver
    single<LoginStateChecker> {
        // Only the context is captured. fromCallable checks the token on each subscription, so a
        // later sign-in or sign-out is seen.
        val context = androidContext()
        object : LoginStateChecker {
            override fun isLoggedIn(): Single<Boolean> = Single.fromCallable { context.hasApiToken() }
        }
    }
    // An empty object, which compiles only because Checkable has no abstract members.
    single<Checkable> { object : Checkable {} }
    single { ApiHelper() }
    single { ApiTokenChecker(get(), get(), get()) }
    single { ProcessLifecycleObserver(get()) }

    // SplashActivity
    single<ResourceProvider> { ContextResourceProvider(androidContext()) }
    // Inside single, EmptyCarApi.create and createService run once, on first request, and the
    // service is shared.
    single { EmptyCarApi.create(androidContext()).createService(TermsApi::class.java) }
    single { TermsStatusRepository(get()) }
    // Run for a signed-in user before routing: the user's token must still be stored.
    single<DeleteAccountApi> {
        val context = androidContext()
        object : DeleteAccountApi {
            override fun deleteAccount(): Completable = Completable.fromAction {
                // check throws IllegalStateException when no token is stored, and fromAction turns
                // that into the Completable's error.
                check(context.hasApiToken()) { "No ApiToken" }
            }
        }
    }
    single { WalletHolder() }
    // CurrentLocationSource is handed out as the WalletLoader, so get<WalletLoader>() resolves to
    // it.
    single<WalletLoader> { CurrentLocationSource(androidContext()) }
    single { RouteEventHandler(get(), get()) }
    single { RouteStateHolder() }
    // The stored user agent, empty until one is stored.
    single<StringSource> {
        // UserAgentStore is made once with the single, while its value is read again on each
        // subscription.
        val userAgent = UserAgentStore(androidContext())
        object : StringSource {
            override fun get(): Single<String> = Single.fromCallable { userAgent.get().orEmpty() }
        }
    }
    // A factory, so each request builds a new SplashStartup and a new ServiceTermsStatus. The two
    // token lambdas check the stored tokens only when SplashStartup calls them.
    factory {
        val context = androidContext()
        SplashStartup(
            get(), get(), get(), get(),
            hasApiToken = { context.hasApiToken() },
            hasGuestToken = { GuestPreferences.create(context).apiToken != null },
            serviceTermsStatus = ServiceTermsStatus.create(context)
        )
    }
    // Kept in the screen's ViewModel store, so a configuration change returns the same instance.
    viewModel { SplashViewModel(get(), get(), get()) }
    // SignInActivity
    single { EmptyCarApi.create(androidContext()).createService(shared.core.lib.app.domain.usecase.account.SignInApi::class.java) }
    // A factory, so each request gets a new use case sharing the single SignInApi above.
    factory { shared.core.lib.app.domain.usecase.account.SignInUseCase(androidContext(), get()) }
    factory { shared.core.lib.app.domain.usecase.account.StartupHelper(get()) }
    // A single, so one AppConstant is shared for the whole process.
    single { app.constant.AppConstant(androidContext()) }
    // activity.serviceterms.ServiceTermsActivity (updated terms); FragmentDialogKt's error dialog
    single<PolicyServiceRepository> { TermsStatusPolicyRepository(get(), get()) }
    // Agreeing leads to the main screen when the user is signed in, otherwise to sign-in.
    single<TermsAgreementStore> {
        // Resolved once, when this single is first built. Each isLoggedIn call then defers to the
        // current token check.
        val loginState = get<LoginStateChecker>()
        object : TermsAgreementStore {
            override fun isLoggedIn(): Single<Boolean> = loginState.isLoggedIn()
        }
    }
    single { ServiceTermsAgreementObserver(get()) }
    single { ErrorMapper(get()) }
    // fragment.dialog.SupportedCompanyNotFoundDialogFragment
    viewModel { jp.co.bellavex.elrirel.fragment.dialog.SupportedCompanyNotFoundViewModel() }
    // the order's dialogs: cancellation fee, driver cancel and driver message
    factory { jp.co.bellavex.elrirel.fragment.dialog.cancellationfee.CancellationFeeViewModel(WebLinks(androidContext()), get()) }
    viewModel { jp.co.bellavex.elrirel.fragment.dialog.driver_cancel.DriverCancelViewModel(get()) }
    viewModel { jp.co.bellavex.elrirel.fragment.dialog.driver_messaage.DriverMessageViewModel(get()) }
    viewModel { jp.co.bellavex.elrirel.activity.serviceterms.ServiceTermsViewModel(WebLinks(androidContext()), get(), get()) }
    // AuthenticationActivity, ConfirmSmsCodeActivity
    single { PhoneNumberUseCase() }
    // The SMS service is created inside this single and is not itself registered for get().
    single { SendAuthenticationSmsUseCase(EmptyCarApi.create(androidContext()).createService(AuthenticationSmsApi::class.java)) }
    single { EmptyCarApi.create(androidContext()).createService(SmsVerifyApi::class.java) }
    // activity.register.RegisterAccountActivity
    single { EmptyCarApi.create(androidContext()).createService(app.user.RegisterApi::class.java) }
    factory { app.user.RegisterAccountUseCase(androidContext(), get()) }
    // Calls GuestPreferences.create directly instead of resolving the single registered further
    // down.
    viewModel { jp.co.bellavex.elrirel.activity.registration.RegistrationViewModel(get(), GuestPreferences.create(androidContext()), get()) }
    // activity.register.RegisterOptionalUserInfoActivity
    single { EmptyCarApi.create(androidContext()).createService(app.user.ProfileApi::class.java) }
    viewModel { jp.co.bellavex.elrirel.activity.registration.OptionalProfileViewModel(get(), get(), jp.co.bellavex.elrirel.data.profile.ProfileStore.fromContext(androidContext()), get()) }
    viewModel { ProgressViewModel() }
    viewModel { OnlinePaymentViewModel(get()) }
    // PaymentListActivity, PaymentEditActivity
    single { app.account.ConcurPreferences(get(), lazy { PrefsHelper.getDefaultPreferences(androidContext()) }) }
    // PaymentItems is referenced without a call, so the single hands out that one object.
    single<jp.co.bellavex.elrirel.helper.gateway.PaymentInfoProvider> { jp.co.bellavex.elrirel.helper.gateway.PaymentItems }
    viewModel { jp.co.bellavex.elrirel.activity.v4.payment.PaymentListViewModel(get(), get(), get()) }
    viewModel { jp.co.bellavex.elrirel.activity.paymentedit.PaymentEditViewModel(get(), get()) }
    // activity.v4.notices.NoticesActivity
    single { EmptyCarApi.create(androidContext()).createService(shared.common.core.lib.domain.notice.NoticesApi::class.java) }
    factory { shared.common.core.lib.domain.notice.FetchNoticesUseCase(get()) }
    // The notice store is made once, with the application context.
    single { shared.common.core.lib.data.store.notice.NoticeStore(androidContext()) }
    // activity.system_maintenance.SystemMaintenanceWebActivity: the URL comes from the intent on each start.
    factory { jp.co.shared.core.domain.system_status.CheckSystemMaintenanceUseCase(get(), androidContext().getString(jp.co.bellavex.elrirel.R.string.url_system_maintenance)) }
    // A new, empty SavedStateHandle is passed, so the view model starts with no saved keys.
    viewModel { jp.co.bellavex.elrirel.activity.system_maintenance.SystemMaintenanceWebViewModel(androidx.lifecycle.SavedStateHandle(), get()) }
    // CouponActivity (CouponFragment)
    single { EmptyCarApi.create(androidContext()).createService(app.auth.api.AuthEndpoints::class.java) }
    viewModel { jp.co.bellavex.elrirel.activity.v4.coupon.CouponViewModel(get(), get()) }
    // This is the imported activity.progress ServiceTermsViewModel, a different class from the
    // activity.serviceterms one registered above.
    viewModel { ServiceTermsViewModel(get(), ServiceTermsStatus.create(androidContext())) }
    // activity.v4.orders_history.OrdersHistoryActivity (OrdersHistoryViewModel)
    single { EmptyCarApi.create(androidContext()).createService(jp.co.app.brooklyn.domain.usecase.orders_history.OrdersHistoryApi::class.java) }
    factory { jp.co.app.brooklyn.domain.usecase.orders_history.OrdersHistoryUseCase(get()) }
    factory { jp.co.app.brooklyn.domain.usecase.orders_history.HideOrderUseCase(get()) }
    // activity.creditcard.RegisterCreditCardActivity
    single { EmptyCarApi.create(androidContext()).createService(app.payment.request.CreditCardApi::class.java) }
    factory { app.payment.request.TokenPaymentRequest(get(), get()) }
    // activity.favorite: the favourites list and registering one
    single { EmptyCarApi.create(androidContext()).createService(favoriteplace.FavoritePlaceApi::class.java) }
    // activity.v4.link_service: the linked services' settings and their favourites list
    single { EmptyCarApi.create(androidContext()).createService(jp.co.bellavex.elrirel.activity.link_service_config.LinkServiceConfigApi::class.java) }
    viewModel { jp.co.bellavex.elrirel.activity.v4.link_service.favorite.LinkServiceFavoriteListViewModel(get()) }
    // activity.v4.phone_book.CallableCompaniesActivity
    factory { jp.co.elrirel.brooklyn.domain.usecase.company.CallableCompaniesUseCase(EmptyCarApi.create(androidContext())
        .createService(jp.co.elrirel.brooklyn.domain.usecase.company.CallableCompaniesUseCase.CallableCompaniesApi::class.java)) }
    viewModel { jp.co.bellavex.elrirel.activity.app_update.ui.AppUpdateViewModel() }
    // activity.v4.payment.webauth.WebAuthActivity (d payment approval, started by DPaymentHandler)
    viewModel { jp.co.bellavex.elrirel.activity.v4.payment.webauth.WebAuthViewModel() }
    // Wraps the approval-status service, and both are made once with this single.
    single { app.payment.request.ObservableSource(EmptyCarApi.create(androidContext()).createService(app.payment.request.ApprovalStatusApi::class.java)) }
    single { app.payment.request.UrlRequester(EmptyCarApi.create(androidContext()).createService(app.api.token.TokenRequestApi::class.java)) }
    // activity.YahooWalletWebAuthActivity (the wallet's web sign-in; started by nothing yet)
    single { core.app.shared.base.domain.payment.usecase.IssueNewOrderIdUseCase(EmptyCarApi.create(androidContext()).createService(core.app.shared.base.domain.payment.usecase.OrderIdApi::class.java)) }
    // Shared by every get<GuestPreferences>() in the graph.
    single { GuestPreferences.create(androidContext()) }
    // service.JtxFirebaseMessagingService: the push token goes to the server
    single { app.core.common.shared.data.remote.token.TokenRegistrar(EmptyCarApi.create(androidContext()).createService(app.core.common.shared.data.remote.token.PushTokenApi::class.java), get()) }
    // The voice token service, the settings wrapper and the listener are built here and are not
    // registered on their own.
    single { jp.co.bellavex.elrirel.helper.TwilioVoiceRegistrar(get(), app.common.settings.AppSettings(EmptyCarApi.create(androidContext()).createService(app.common.settings.VoiceAccessTokenApi::class.java)), jp.co.bellavex.elrirel.helper.TwilioRegistrationListener()) }
    // worker.NotifyNotificationSettingWorker: the notification setting goes to the server
    single { EmptyCarApi.create(androidContext()).createService(jp.co.elrirel.brooklyn.domain.usecase.NotificationSettingApi::class.java) }
    // A factory, so each worker run gets a new use case over the shared NotificationSettingApi
    // service.
    factory { jp.co.elrirel.brooklyn.domain.usecase.NotifyNotificationSettingUseCase(androidContext(), get()) }
    // activity.share.CouponFriendReferralActivity
    factory { jp.co.bellavex.elrirel.activity.share.CouponFriendReferralViewModel(EmptyCarApi.create(androidContext())
        .createService(jp.co.bellavex.elrirel.activity.share.CouponFriendReferralViewModel.ReferralCodeApi::class.java)) }
    // A different type from the app.analytics.EventTracker at the top of the module; get() tells
    // them apart by their full type.
    single { jp.co.bellavex.elrirel.tracker.EventTracker() }
    single { jp.co.bellavex.elrirel.tracker.karte.KarteTracker() }
    // activity.nagashi: the street-hail wallet order and its finished order
    single { EmptyCarApi.create(androidContext()).createService(shared.core.base.app.domain.api.wallet.WalletOrderService::class.java) }
    single { EmptyCarApi.create(androidContext()).createService(shared.core.base.app.domain.api.wallet.WalletService::class.java) }
    // Not the push-token TokenRegistrar above; the two are different types from different
    // packages.
    factory { shared.core.base.app.data.repository.settings.TokenRegistrar(androidContext()) }
}

/**
 * A signed-in user's API token is kept in the user preferences under "api_token".
 */
private fun Context.hasApiToken(): Boolean =
    PrefsHelper.getUserPreferences(this)?.getString("api_token", null) != null

/**
 * Resolves through the context Koin provides, the application context, so values follow the app
 * configuration rather than an activity's.
 */
private class ContextResourceProvider(private val context: Context) : ResourceProvider {
    /**
     * Each lookup throws Resources.NotFoundException for an unknown id.
     */
    override fun getStringResource(stringResId: Int): String = context.getString(stringResId)
    override fun getIntResource(intResId: Int): Int = context.resources.getInteger(intResId)
    override fun getColor(colorResId: Int): Int = context.getColor(colorResId)
    /**
     * args are spread as format arguments, and a placeholder without a matching argument makes
     * getString throw.
     */
    override fun formatString(stringResId: Int, vararg args: Any?): String =
        context.getString(stringResId, *args)
    /**
     * getDimensionPixelSize rounds to whole pixels, and a nonzero dimension gives at least 1.
     */
    override fun getDimensionPixels(dimenResId: Int): Int =
        context.resources.getDimensionPixelSize(dimenResId)
}

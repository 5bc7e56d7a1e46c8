/*
 * Registers what the main screen, the place search, the drop-off screen and the after-ride screens
 * resolve by type. A single is built on its first lookup and then shared, a factory is built anew
 * on every lookup, and a view model is kept by the store that asks for it. Each service line makes
 * its own EmptyCarApi client. The user preferences are forced non-null with !!, so a definition
 * that reads them throws when PrefsHelper returns null, at the moment it is first built.
 */
package jp.co.bellavex.elrirel.di

import app.account.CarSelectionSource
import app.account.MemberPreferences
import app.account.MemberProfile
import app.account.PrefsHelper
import app.maps.places.MapsApi
import app.place.search.PlaceholderResult
import app.place.search.SearchedPlaceSource
import favoriteplace.FavoritePlaceApi
import jp.co.bellavex.elrirel.activity.mapsearch.SearchViewModel
import jp.co.bellavex.elrirel.worker.dropoff.DropoffWorker
import jp.co.bellavex.elrirel.worker.place.PlaceCache
import app.order.route.LastLocationEventSource
import app.util3.AppConstants
import jp.co.bellavex.elrirel.activity.permission.LocationPermissionChecker
import jp.co.bellavex.elrirel.activity.v4.main.MainViewModel
import jp.co.bellavex.elrirel.data.repository.SettingsRepository
import jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel
import jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel2
import jp.co.bellavex.elrirel.network.api.client.EmptyCarApi
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * What the main screen and its map ask Koin for. The tracker, the location source and the
 * account preferences come from the app module.
 */
val mainModule = module {
    viewModel { MainViewModel() }
    viewModel { MapViewModel(get(), get()) }

    // Only MemberProfile is registered, so a lookup of MemberPreferences finds nothing; lazy moves
    // the preferences read, and its null check, from the build to the first use.
    single<MemberProfile> { MemberPreferences(lazy { PrefsHelper.getUserPreferences(androidContext())!! }) }
    single { CarSelectionSource() }
    // The first three arguments are resolved by type; the fourth is a new AppConstants rather than
    // a lookup.
    single { LastLocationEventSource(get(), get(), get(), AppConstants()) }
    single { LocationPermissionChecker(androidApplication()) }
    single { SettingsRepository() }
    single<MapsApi> { EmptyCarApi.create(androidContext()).createService(MapsApi::class.java) }

    // search: place details, the search history and the favourite shortcut
    single { PlaceCache(PrefsHelper.getUserPreferences(androidContext())!!) }
    single { PlaceholderResult(get()) }
    single { SearchedPlaceSource(get(), EmptyCarApi.create(androidContext()).createService(FavoritePlaceApi::class.java)) }
    viewModel { SearchViewModel(get(), get()) }
    // Reads the preferences when the worker is first built, so a null there throws at that lookup.
    single { DropoffWorker(PrefsHelper.getUserPreferences(androidContext())!!) }
    // the drop-off screen (its map is the main map's view model, in drop-off mode)
    viewModel { jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffViewModel() }
    factory { jp.co.bellavex.elrirel.network.location.NearbyStopLoader(EmptyCarApi.create(androidContext()).createService(geocoding.GeocodingApi::class.java)) }

    // After the ride: the drop-off card, the ride ticket and the messages to the driver
    viewModel { MapViewModel2(get(), get()) }
    viewModel { jp.co.bellavex.elrirel.activity.order.orderresult.DropoffDisplayViewModel(get()) }
    viewModel { jp.co.bellavex.elrirel.activity.order.orderresult.RideTicketViewModel(get()) }
    single { EmptyCarApi.create(androidContext()).createService(app.base.core.shared.common.driver.DriverMessageApi::class.java) }
    // Checked while the app may post notifications: the link to the notification settings then hides.
    single<app.base.core.shared.common.settings.Checkable> {
        // Resolved once when the single is built, so isChecked needs no container lookup.
        val context = androidContext()
        object : app.base.core.shared.common.settings.Checkable {
            // Asked again on every call, so a change in the system settings shows at the next
            // check.
            override fun isChecked() = androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }
    viewModel { jp.co.bellavex.elrirel.activity.drivermessage.DriverMessageViewModel(get(), get(), get()) }
    factory { jp.co.bellavex.elrirel.activity.drivermessage.DriverMessageBinder(get()) }
}

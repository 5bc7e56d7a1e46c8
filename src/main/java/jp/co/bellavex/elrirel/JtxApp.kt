package jp.co.bellavex.elrirel

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.jakewharton.threetenabp.AndroidThreeTen
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber
import app.analytics.EventTracker
import app.client.mobile.core.domain.usecase.RouteEventListener
import app.client.mobile.core.domain.usecase.RouteResultHolder
import app.common.marker.ItemMarker
import app.util.UtilityHolder
import app.account.AccountPreferences
import app.account.EventLiveDataHolder
import app.account.StringLiveDataHolder
import jp.co.shared.core.domain.system_status.SystemMaintenanceState
import jp.co.bellavex.elrirel.activity.system_maintenance.SystemMaintenanceWebActivity
import jp.co.bellavex.elrirel.di.appModule
import jp.co.bellavex.elrirel.di.orderModule
import jp.co.bellavex.elrirel.di.dispatchModule
import jp.co.bellavex.elrirel.di.mainModule
import jp.co.bellavex.elrirel.di.orderResultModule
import jp.co.bellavex.elrirel.notification.NotificationChannelCreator

/**
 * Application entry point and WorkManager configuration provider; every dependency below is
 * fetched from Koin on first access.
 */
class JtxApp : Application(), Configuration.Provider {

    /**
     * Each holder is resolved under a synchronized lazy, so concurrent first reads from different
     * threads get one instance and Koin is queried once.
     */
    private val consentStore: EventTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<EventTracker>()
    }
    private val policyRepository: StringLiveDataHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<StringLiveDataHolder>()
    }
    private val tracker: AccountPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AccountPreferences>()
    }
    private val servicePolicyStore: UtilityHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<UtilityHolder>()
    }
    private val logger: EventLiveDataHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<EventLiveDataHolder>()
    }

    private val sessionStore: RouteResultHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<RouteResultHolder>()
    }
    private val settingsStore: RouteEventListener by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<RouteEventListener>()
    }
    private val configStore: ItemMarker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ItemMarker>()
    }

    /** The driver's call that rings or runs, kept for a call screen that is made again. */
    var callInfo: jp.co.bellavex.elrirel.model.twilio.CallInfo? = null

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        AndroidThreeTen.init(this)
        startKoin {
            androidContext(this@JtxApp)
            modules(appModule, mainModule, orderModule, dispatchModule, orderResultModule)
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(getKoin().get<ProcessLifecycleObserver>())
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannelCreator(this).create()
        }
        // The API clients post here on each 503 from the server: the maintenance page takes over.
        logger.events.observeForever {
            val maintenance = SystemMaintenanceState.UnderMaintenance(getString(R.string.url_system_maintenance))
            startActivity(SystemMaintenanceWebActivity.createIntent(this, maintenance))
        }
    }

    /**
     * Builds a default configuration; WorkManager calls this when it initializes on demand. The
     * app's own process is named as WorkManager's: on this host the application info names no
     * process once the manifest holds Play services' meta-data, and the work would go unscheduled.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setDefaultProcessName(packageName).build()
}

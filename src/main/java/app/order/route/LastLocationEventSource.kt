/*
 * Builds an Identify tracking event from the member profile, the account preferences and the last
 * location. fetchKarteEvent loads coordinates and feeds them to buildKarteEvent. A load failure
 * still yields an event, with no latitude or longitude.
 */
package app.order.route

import app.account.AccountPreferences
import app.account.MemberProfile
import app.util3.AppConstants
import app.model.Coordinates
import app.client.mobile.core.domain.ext.parseWithPattern
import app.wallet.api.WalletLoader
import app.util2.DateUtils2
import app.util2.TimeZones
import app.client.mobile.core.tracking.event.LegacyTrackingEvent
import app.tracking.model.IdentifyValues
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Locale
import timber.log.Timber

/**
 * The parameter names differ from their types: api holds the MemberProfile and timeSource holds
 * the AccountPreferences.
 */
class LastLocationEventSource(
    private val api: MemberProfile,
    private val timeSource: AccountPreferences,
    private val locationUseCase: WalletLoader,
    private val lastLocation: AppConstants
) {

    /**
     * Runs on subscribe, before any location arrives, and only logs.
     */
    private fun onFetchSuccess(disposable: Disposable) {
        Timber.d("loading the location for the identify event")
    }

    /**
     * The error is dropped, and the event is built with null coordinates.
     */
    private fun onFetchError(throwable: Throwable): LegacyTrackingEvent {
        return buildKarteEvent(null)
    }

    private fun buildKarteEvent(coordinates: Coordinates?): LegacyTrackingEvent {
        val launchTime = timeSource.numberOfOpens
        val createDate = timeSource.accountCreateDate
        // An account create date of 0L is sent as null. A missing selectedCardId is sent as "0",
        // and hasLastBook is true when recentRides is non-empty. Age and birthday are both derived
        // from api.nickname.
        return LegacyTrackingEvent.Identify(
            IdentifyValues(
                avatar = api.avatarUrl,
                countryCode = api.countryCode,
                phone = api.phoneNumber,
                createDate = if (createDate == 0L) null else createDate,
                age = DateUtils2.calculateAge(api.nickname),
                point = api.loyaltyPoints.toString(),
                birthday = parseDate(api.nickname),
                mailAddress = api.email,
                latitude = coordinates?.latitude,
                longitude = coordinates?.longitude,
                cardId = api.selectedCardId ?: "0",
                hasLastBook = api.recentRides.isNotEmpty(),
                languageCode = Locale.getDefault().language,
                countryCodeISO = Locale.getDefault().country,
                launchTime = launchTime
            )
        )
    }

    /**
     * Parses with the default pattern yyyyMMdd and takes the start of that day in tokyoZone as
     * epoch seconds. A null string gives null. A string that does not match throws, and the
     * exception escapes buildKarteEvent.
     */
    private fun parseDate(dateString: String?, format: String = "yyyyMMdd"): Long? {
        return dateString
            ?.parseWithPattern(format)
            ?.atStartOfDay(TimeZones.tokyoZone)
            ?.toEpochSecond()
    }

    /**
     * Always emits one event, because onErrorReturn replaces any load error. Exceptions thrown
     * inside buildKarteEvent are caught the same way.
     */
    fun fetchKarteEvent(): Single<LegacyTrackingEvent> {
        return locationUseCase.load()
            .map { coordinate -> buildKarteEvent(coordinate) }
            .doOnSubscribe { d -> onFetchSuccess(d) }
            .onErrorReturn { error -> onFetchError(error) }
    }
}

/*
 * Each subclass carries the values of one tracked moment, and the sealed hierarchy lets a handler
 * branch on the event type with when. Of these, EventTracker.trackLegacyEvent acts only on
 * Identify, copying its IdentifyValues into a JSON object, and every other event passes through it
 * unsent. Action and Screen group user actions and shown screens under their own sealed parents,
 * so a handler can match a whole group with one is check. Most events are plain classes rather
 * than data classes, so two events with equal values are not equal.
 */
package app.client.mobile.core.tracking.event

import app.base.core.lib.domain.karte.location.usecase.GetLocationSettingEventUseCase
import app.tracking.model.IdentifyValues
import app.shared.core.common.analytics.legacy.model.ServiceKind
import app.shared.core.lib.analytics.tracking.model.PaymentSource
import jp.co.elrirel.brooklyn.analytics.tracking.model.TrackingMessageId

/**
 * Events sent to the legacy (KARTE) tracker.
 */
sealed class LegacyTrackingEvent {
    /**
     * Identifies the user with their current attributes.
     */
    class Identify(val values: IdentifyValues) : LegacyTrackingEvent()

    /** A place was set as the drop-off location. */
    class LocationSetting(val event: GetLocationSettingEventUseCase.LocationSettingEvent) : LegacyTrackingEvent()

    /** The favourite shortcut destination was chosen. */
    class ShortcutDestination(val latitude: Double, val longitude: Double) : LegacyTrackingEvent()

    /** The search box on the drop-off screen was tapped. */
    class DropoffSearchBoxTap : LegacyTrackingEvent()

    /** Setting a drop-off location was skipped. */
    class DropoffSkip : LegacyTrackingEvent()

    /** The driver-message screen was shown. */
    class DriverMessageShown : LegacyTrackingEvent()

    /** Another message to the driver was chosen. */
    class OrderIdChanged(val messageId: TrackingMessageId) : LegacyTrackingEvent()

    /**
     * The registration form was submitted.
     */
    class SubmitRegistration : LegacyTrackingEvent()

    /** Adding a payment method was tapped in the given service's payment list. */
    class PaymentAddTapped(val serviceKind: ServiceKind) : LegacyTrackingEvent()

    /** A payment method was chosen in the given service's payment list. */
    class PaymentMethodSelected(
        val serviceKind: ServiceKind,
        val paymentMethod: app.tracking.model.PaymentMethod
    ) : LegacyTrackingEvent()

    /**
     * A walkthrough page of the given document was agreed on; page is 1-based.
     */
    class ServiceSelected(val kind: ServiceKind, val page: Int) : LegacyTrackingEvent()

    /** The driver's cancel notice was shown with the reason's wire value. */
    class CancelEvent(val reason: String) : LegacyTrackingEvent()

    /** A driver's message was shown. */
    class MessageEvent(val message: String) : LegacyTrackingEvent()

    /** A coupon code was added on the coupon screen opened from pageSource. */
    class AddCoupon(val code: String, val pageSource: String) : LegacyTrackingEvent()

    /**
     * User actions.
     */
    sealed class Action : LegacyTrackingEvent() {
        /**
         * A charge of amount was started from source.
         */
        class Charge(val source: PaymentSource, val amount: Int) : Action()

        /** The updated service terms of the given version were answered (agreed or not). */
        class AgreeServiceTerms(val version: Int) : Action()

        /** A coupon was selected for an order on the coupon screen opened from pageSource. */
        class SelectCoupon(val couponId: String, val pageSource: String) : Action()
    }

    /** A car type other than the recommended one was chosen on the order screen. */
    class OtherCarTypeCompletedEvent(val carType: String) : LegacyTrackingEvent()

    /** A company was chosen on the company list; previewId is the suggestion that led there. */
    class CompanySelection(val companyId: Int, val canReservable: Boolean, val previewId: String?) : LegacyTrackingEvent()

    /** The explanation link of a universal-design car type was tapped. */
    class ExplainUdserviceEvent(val carType: String) : LegacyTrackingEvent()

    /**
     * Screens shown.
     */
    /** The order's booking time was chosen (epoch seconds) for the company. */
    class BookingDateTimeChanged(val bookingDateTime: Long, val companyId: String) : LegacyTrackingEvent()

    /** The order's booking was removed: an order for now. */
    class BookingDateTimeCancelled : LegacyTrackingEvent()

    /**
     * This is not KarteEvent.Screen: EventTracker.track checks that type before calling o.d, while
     * these reach trackLegacyEvent, which ignores them. A new screen must be declared in this
     * package and module, as sealed classes require, and is then covered by any exhaustive when
     * over Screen.
     */
    sealed class Screen : LegacyTrackingEvent() {
        /** The updated service terms of the given version were shown. */
        class ServiceTerms(val version: Int) : Screen()

        /** The coupon list was shown, opened from pageSource in selectionMode ("look" or "select"). */
        class CouponList(val pageSource: String, val selectionMode: String) : Screen()

        /** The company list was shown with the given company selected. */
        class SelectCompany(val selectedCompanyId: Int) : Screen()
    }
}

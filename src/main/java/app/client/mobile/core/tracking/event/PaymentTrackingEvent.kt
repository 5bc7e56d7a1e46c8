/*
 * Defines the legacy tracker's card and payment registration events as sealed subclasses, so a
 * handler matching on them sees every case. Each event keeps its source only as a string. The
 * secondary constructors accept a ServiceKind or an OrderSource and pass along its enum name, so
 * both kinds of caller fill the same field. Result adds the outcome's ResultCode and
 * PaymentMethod, and message defaults to null.
 */
package app.client.mobile.core.tracking.event

import app.shared.core.common.analytics.legacy.model.ServiceKind
import app.tracking.model.OrderSource
import app.tracking.model.PaymentMethod
import app.tracking.model.ResultCode

/**
 * Card registration events for the legacy tracker. In the package of the sealed
 * LegacyTrackingEvent, which a subclass must share. source is the service kind of the payment
 * scene, or the order source (FIRST for the first-run flow), by name.
 */
sealed class CardAdd : LegacyTrackingEvent() {

    /** The card registration screen was opened. */
    class Started(val source: String) : CardAdd() {
        /**
         * Only the constant's name is kept, so ServiceKind.ORDER becomes source "ORDER".
         */
        constructor(kind: ServiceKind) : this(kind.name)
        constructor(source: OrderSource) : this(source.name)
    }
}

/**
 * Payment method registration events for the legacy tracker (see CardAdd for source).
 */
sealed class Payment : LegacyTrackingEvent() {

    /** A card was submitted for registration. */
    class Started(val source: String) : Payment() {
        constructor(kind: ServiceKind) : this(kind.name)
        constructor(source: OrderSource) : this(source.name)
    }

    /** The registration ended with code; message is the failure's text. */
    class Result(
        val source: String,
        val code: ResultCode,
        val method: PaymentMethod,
        val message: String? = null
    ) : Payment() {
        /**
         * Forwards message unchanged, so a caller reporting success can omit it and leave it null.
         */
        constructor(kind: ServiceKind, code: ResultCode, method: PaymentMethod, message: String? = null) :
            this(kind.name, code, method, message)
        constructor(source: OrderSource, code: ResultCode, method: PaymentMethod, message: String? = null) :
            this(source.name, code, method, message)
    }

    /** The first-run flow skipped registering a payment method. */
    class Skipped : Payment()
}

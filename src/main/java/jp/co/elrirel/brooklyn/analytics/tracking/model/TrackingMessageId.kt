package jp.co.elrirel.brooklyn.analytics.tracking.model

/** The id of a message to the driver, as tracked. */
class TrackingMessageId(val value: String)

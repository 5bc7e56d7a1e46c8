package jp.co.bellavex.elrirel.activity.bookingchange.datetime

/**
 * Holds no data; it serves only as the type of the selection property.
 */
class DatetimeState

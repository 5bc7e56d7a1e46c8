/*
 * Five search purposes, each with a fixed lowercase tracking string matching its name.
 */
package jp.co.elrirel.brooklyn.domain.search

/**
 * What the place search is for; the tracking value names it in analytics events.
 */
enum class SearchMode(val trackingValue: String) {
    PICKUP("pickup"),
    DROPOFF("dropoff"),
    FAVORITE("favorite"),
    AIRPORT_PICKUP("airport_pickup"),
    AIRPORT_DROPOFF("airport_dropoff")
}

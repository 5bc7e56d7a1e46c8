package app.client.mobile.core.domain.usecase

/**
 * Empty interface with no members, usable only as a type marker.
 */
interface RouteEventListener

package app.client.mobile.core.domain.usecase

/**
 * Holds route state.
 */
class RouteStateHolder

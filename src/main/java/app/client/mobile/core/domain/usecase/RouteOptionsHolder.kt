package app.client.mobile.core.domain.usecase

/**
 * Empty class with no fields or methods.
 */
class RouteOptionsHolder

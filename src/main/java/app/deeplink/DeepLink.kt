package app.deeplink

/**
 * A request from outside the app (a link or a notification) to open it with an order filled in.
 * Sealed, so RouteEventHandler handles every kind.
 */
sealed class DeepLink

package app.order.model

/**
 * Sealed with no subclasses here, so it cannot be instantiated.
 */
sealed class ReOrderState

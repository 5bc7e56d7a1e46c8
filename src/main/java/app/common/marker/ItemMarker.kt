/*
 * Declares a sealed interface with no members; its implementations must sit in the same package
 * and module.
 */
package app.common.marker

sealed interface ItemMarker

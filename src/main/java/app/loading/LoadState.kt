/*
 * Enum of three loading states: loaded, loading and failed.
 */
package app.loading

enum class LoadState {
    LOADED,
    LOADING,
    FAILED
}

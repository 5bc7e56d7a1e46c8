/*
 * The single hook the map view model calls to leave the screen.
 */
package jp.co.bellavex.elrirel.fragment.map.v4

interface MapNavigator {
    fun navigate()
}

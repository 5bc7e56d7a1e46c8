/*
 * Marker variants, each pointing to the JSON asset path of its pin.
 */
package jp.co.bellavex.elrirel.fragment.map.v4

enum class MarkerIcon(val assetPath: String) {
    PICKUP_UP("pin/pickup_up.json"),
    PICKUP_DOWN("pin/pickup_down.json"),
    DROPOFF_UP("pin/dropoff_up.json"),
    DROPOFF_DOWN("pin/dropoff_down.json")
}

package jp.co.bellavex.elrirel.fragment.map.v4

import app.model.Coordinates

/**
 * The map's centre where the camera last stopped; null before the first stop or after a reset.
 */
class MapLocationHolder {
    var location: Coordinates? = null
}

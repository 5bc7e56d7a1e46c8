package app.map.model

import androidx.annotation.RawRes

/**
 * Map style given by the raw resource that holds its JSON.
 */
class MapStyle(@RawRes val resId: Int)

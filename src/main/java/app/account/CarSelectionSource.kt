package app.account

import app.model.CarId

class CarSelectionSource {
    /**
     * The car the user picked on the map; null until one is picked.
     */
    var currentCarId: CarId? = null
}

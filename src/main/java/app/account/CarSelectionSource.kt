package app.account

import app.model.CarId

class CarSelectionSource {
    val currentCarId: CarId
        get() = throw NullPointerException()
}

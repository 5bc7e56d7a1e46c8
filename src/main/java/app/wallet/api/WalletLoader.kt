/*
 * Gives one location as a Single, not a stream of updates.
 */
package app.wallet.api

import app.model.Coordinates
import io.reactivex.Single

/**
 * Loads the user's current location once.
 */
interface WalletLoader {
    fun load(): Single<Coordinates>
}

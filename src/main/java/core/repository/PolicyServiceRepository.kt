package core.repository

import app.shared.core.model.ui.terms.ItemState

/**
 * Where the service policies come from.
 */
interface PolicyServiceRepository {
    /**
     * Fetches the latest service policies; blocks, so call it off the main thread.
     */
    fun fetchLatestPolicies(): ItemState
}

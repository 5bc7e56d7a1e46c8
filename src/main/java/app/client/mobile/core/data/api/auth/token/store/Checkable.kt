package app.client.mobile.core.data.api.auth.token.store

/**
 * The store of the API token that ApiTokenChecker checks against.
 */
interface Checkable

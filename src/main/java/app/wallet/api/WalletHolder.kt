package app.wallet.api

/**
 * Holds the wallet used when an order comes in from outside the app.
 */
class WalletHolder

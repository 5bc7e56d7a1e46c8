package app.util

/**
 * An app-wide holder that JtxApp gets from Koin.
 */
class UtilityHolder

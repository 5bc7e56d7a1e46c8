package app.common.settings

/**
 * Holds no state or behaviour.
 */
class AppSettings

/*
 * Declares an empty class with no members, state or behaviour.
 */
package jp.co.bellavex.elrirel.data.repository

class SettingsRepository

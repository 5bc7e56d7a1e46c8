/*
 * Supplies a user agent string to callers, or null.
 */
package jp.co.bellavex.elrirel.useragent

interface UserAgentProvider {
    fun get(): String?
}

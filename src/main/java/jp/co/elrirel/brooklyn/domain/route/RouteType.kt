/*
 * Route kinds, used by RouteSelector as keys for its per-company segment lists.
 */
package jp.co.elrirel.brooklyn.domain.route

enum class RouteType {
    NORMAL, TOLL
}

/*
 * Declares an empty class with no members or behavior.
 */
package jp.co.bellavex.elrirel.fragment.map.v4

class MapFragmentPlaceholder

/*
 * Class with no fields or methods, used as a bare type.
 */
package jp.co.bellavex.elrirel.event

class PlainMarker

/*
 * Declares an empty class with no members or behaviour of its own.
 */
package jp.co.bellavex.elrirel.activity.order.detail.ui

class DetailPlaceholder

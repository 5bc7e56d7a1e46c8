/*
 * One drawer row: its entry, label string, optional tag text and optional badge count.
 */
package jp.co.bellavex.elrirel.activity.v4.main.menu

class MenuItem(
        val id: MenuId,
        val labelRes: Int,
        val tagTextRes: Int? = null,
        val badgeCount: Int? = null)

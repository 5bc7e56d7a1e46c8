package jp.co.bellavex.elrirel.activity.bookingchange.filter

/**
 * One check box row of the filter list; the consent screen binds a list of these to its
 * RecyclerView.
 */
class CheckBoxRowViewModel

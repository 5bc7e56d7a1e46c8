/*
 * Passes 0 as the row layout, so ArrayAdapter has no layout of its own to inflate; the inflater is
 * made once from the context.
 */
package jp.co.bellavex.elrirel.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ArrayAdapter

/**
 * A list adapter over items of type [T]; subclasses build each row in getView with [inflater].
 */
abstract class BaseItemAdapter<T>(context: Context) : ArrayAdapter<T>(context, 0) {
    protected val inflater: LayoutInflater = LayoutInflater.from(context)
}

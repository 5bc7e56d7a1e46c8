/*
 * Passing _all to notifyPropertyChanged refreshes every expression of a binding.
 */
package jp.co.bellavex.elrirel;

/**
 * Data binding property ids. The bindings pass their variable ids as numbers; only the id for
 * "every property changed" is named.
 */
public class BR {
    public static final int _all = 0;
}

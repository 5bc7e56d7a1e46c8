/*
 * Declares n, an interface with no methods, fields or constants.
 */
package io.karte.android.c;

public interface n {
}

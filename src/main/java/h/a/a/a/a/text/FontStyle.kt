/*
 * Declared in Typeface's order, so each ordinal equals its Typeface constant, e.g. BOLD_ITALIC is
 * 3.
 */
package h.a.a.a.a.text

/**
 * Text style for data binding; each constant maps to the Typeface style of the same name.
 */
enum class FontStyle {
    NORMAL,
    BOLD,
    ITALIC,
    BOLD_ITALIC
}

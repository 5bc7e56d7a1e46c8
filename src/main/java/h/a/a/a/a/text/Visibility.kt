/*
 * INVISIBLE and GONE have ordinals 1 and 2, unlike View's own constants, so map by name rather
 * than by ordinal.
 */
package h.a.a.a.a.text

/**
 * View visibility as a value for data binding; each constant maps to the View constant of the
 * same name.
 */
enum class Visibility {
    VISIBLE,
    INVISIBLE,
    GONE
}

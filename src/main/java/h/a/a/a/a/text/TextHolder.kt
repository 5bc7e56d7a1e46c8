/*
 * A sealed class with one case, so a when over it needs only TextValue.
 */
package h.a.a.a.a.text

/**
 * A text for data binding; TextValue carries the text itself.
 */
sealed class TextHolder {

    data class TextValue(val text: String) : TextHolder()
}

package app.shared.core.model.ui.terms

/**
 * One service policy row: its label and amount texts, and the URL opened when it is tapped.
 */
data class ItemViewModel(
    val labelText: String,
    val amountText: String,
    val url: String
)

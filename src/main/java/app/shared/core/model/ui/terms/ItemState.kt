package app.shared.core.model.ui.terms

/**
 * The latest service policies: the rows to list and the URL of the whole policy page.
 */
data class ItemState(
    val items: List<ItemViewModel>,
    val url: String
)

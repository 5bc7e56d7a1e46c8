package app.order.history

/**
 * Row kinds an OrderHistoryEntity takes through its viewType field.
 */
enum class ViewType {
    ORDER,
    SECTION,
    EMPTY
}

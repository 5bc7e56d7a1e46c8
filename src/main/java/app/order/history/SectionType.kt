package app.order.history

/**
 * Groups an OrderHistoryEntity can be placed in through its section field.
 */
enum class SectionType {
    RESERVED_SECTION,
    DISPATCHING_SECTION,
    COMPLETED_SECTION
}

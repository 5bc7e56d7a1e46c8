package app.core.common.shared.ui.model

/**
 * What a NumberPicker shows: its range, the labels for that range (null for plain numbers) and
 * the selected value (null keeps the current one).
 */
class PickerValues(
    val minValue: Int,
    val maxValue: Int,
    val displayedValues: Array<String>?,
    val value: Int?
)

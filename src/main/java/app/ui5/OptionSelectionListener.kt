package app.ui5

/**
 * Hears the changes made on an [OfflinePanelHost]: its switch turned on or off, or one of its
 * duration rows picked (with that row's value).
 */
interface OptionSelectionListener {
    fun onSwitchChanged(isChecked: Boolean)

    fun onOptionSelected(value: Int)
}

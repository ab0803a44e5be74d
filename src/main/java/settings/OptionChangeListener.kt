package settings

/**
 * Told when the traveller changes a notification option: its switch turned on or off, or one of
 * its values chosen.
 */
interface OptionChangeListener {
    fun onToggle(enabled: Boolean)

    fun onValueSelected(value: Int)
}

package pickup

/** Told when the next button of the pickup-code entry is pressed. */
interface NextButtonListener {
    fun onNextClicked()
}

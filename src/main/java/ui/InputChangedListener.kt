package ui

/** Listens to a formatted text input: told after every edit, and asked to submit on the keyboard's done action. */
interface InputChangedListener {
    fun onInputChanged()

    fun submit()
}

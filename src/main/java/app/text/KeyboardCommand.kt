package app.text

/**
 * A queued request to the text input session. The order matters: the queue is folded by
 * ordinal, where starting input (0) also shows the keyboard, stopping input (1) also hides it,
 * and the last two only show or hide the keyboard.
 */
enum class KeyboardCommand {
    StartInput,
    StopInput,
    ShowKeyboard,
    HideKeyboard,
}

package pickup

/** Told whenever the entered pickup code changes, so the screen can recheck it. */
interface CodeInputListener {
    fun onCodeChanged()
}

package app.model.parcel

import android.os.Bundle

/**
 * A text as the user gave it, such as an e-mail address, with the surrounding whitespace taken
 * off; no text stays null.
 */
class TrimmedText(text: String?) : Bundleable {
    val text: String? = text?.trim()

    constructor(bundle: Bundle?) : this(bundle?.getString(KEY_TEXT))

    override fun toBundle(): Bundle = Bundle().apply { putString(KEY_TEXT, text) }

    /** The text, or an empty string where there is none, as it is stored and shown. */
    override fun toString(): String = text.orEmpty()

    private companion object {
        const val KEY_TEXT = "text"
    }
}

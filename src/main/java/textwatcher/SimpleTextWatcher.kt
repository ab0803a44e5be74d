package textwatcher

import android.text.Editable
import android.text.TextWatcher

/**
 * A [TextWatcher] for watchers that only react once the text has changed: the two "before" and
 * "during" callbacks do nothing, subclasses implement [afterTextChanged].
 */
abstract class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Only the finished change is of interest.
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only the finished change is of interest.
    }

    abstract override fun afterTextChanged(s: Editable)
}

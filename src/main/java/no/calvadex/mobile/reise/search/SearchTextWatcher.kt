package no.calvadex.mobile.reise.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.SearchView

/**
 * The target type must match id: a SearchFragment for 0, a SearchView otherwise, or the cast
 * throws.
 */
class SearchTextWatcher(private val target: Any, private val id: Int) : TextWatcher {

    /** The search screen's query watcher (id 0). */
    constructor(fragment: SearchFragment) : this(fragment, 0)

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (id) {
            // Every keystroke forwards the full query to the presenter, together with the location
            // controller's current validSelection.
            0 -> (target as SearchFragment).run { presenter.onQueryChanged(s.toString(), locationController.validSelection) }
            // Updates the search view's buttons for the current query text
            else -> (target as SearchView).run {
                // The submit setting's public setter runs the view's own update of its buttons for
                // the current text: the submit, voice and close buttons and the submit area.
                isSubmitButtonEnabled = isSubmitButtonEnabled
                // This result is discarded; only the visibility updates matter.
                s.toString()
            }
        }
    }

    /**
     * Both branches are intentionally empty; the watcher only reacts in onTextChanged.
     */
    override fun afterTextChanged(editable: Editable) {
        when (id) {
            0 -> {
            }
            else -> {
            }
        }
    }

    override fun beforeTextChanged(char: CharSequence, start: Int, before: Int, count: Int) {
        when (id) {
            0 -> {
            }
            else -> {
            }
        }
    }
}

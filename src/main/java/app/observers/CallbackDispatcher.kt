/*
 * A ViewPager2 page-change callback that reads `kind` on every event to decide what `wrapped` is
 * and what to do with it. Kind 0 treats `wrapped` as a ViewTranslationOwner and calls
 * `updateMaxLifecycle(false)` on both scroll-state changes and selections. Kind 1 treats `wrapped`
 * as an ArrayList of callbacks and replays each event to every element in list order. Any other
 * kind treats `wrapped` as a Context and reacts only to selection, saving the position to
 * preferences. `wrapped` must match `kind`, because each branch casts it and a mismatch fails with
 * ClassCastException.
 */
package app.observers

import app.context.AppHelpers
import android.content.Context
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback as PageChangeCallback
import prefs.PreferenceFiles
import java.util.ArrayList
import java.util.ConcurrentModificationException

/**
 * Page-change callback whose [kind] selects the behaviour: 0 refreshes the fragment lifecycles,
 * 1 forwards every event to the list of callbacks in [wrapped], anything else stores the
 * selected page as the last used realtime tab.
 */
class CallbackDispatcher(
    val wrapped: Any?,
    kind: Int,
) : PageChangeCallback() {
    val kind = kind

    /**
     * The no-argument form is the fan-out variant: kind 1 with an empty list of initial capacity
     * 3. Callbacks are expected to be added to `wrapped` afterwards, not while a dispatch is
     * running.
     */
    constructor() : this(ArrayList<PageChangeCallback>(3), 1)

    override fun onPageScrollStateChanged(state: Int) {
        when (kind) {
            // Kind 0 ignores the state value and only triggers the refresh. Scroll offsets never
            // reach this branch.
            0 -> (wrapped as ViewTranslationOwner).updateMaxLifecycle(false)
            1 -> {
                try {
                    // The ArrayList iterator is fail-fast, so a callback that adds to or removes
                    // from this same list during the loop makes the next step throw
                    // ConcurrentModificationException.
                    for (callback in wrapped as ArrayList<PageChangeCallback>) {
                        callback.onPageScrollStateChanged(state)
                    }
                } catch (e: ConcurrentModificationException) {
                    // The modification error is rethrown as IllegalStateException with the
                    // original as its cause, so re-entrant registration fails loudly instead of
                    // skipping callbacks.
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Only the fan-out kind reacts to scroll offsets. Every other kind does nothing here.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {
            1 -> {
                try {
                    for (callback in wrapped as ArrayList<PageChangeCallback>) {
                        callback.onPageScrolled(
                            position,
                            positionOffset,
                            positionOffsetPixels
                        )
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }

            else -> {}
        }
    }

    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> (wrapped as ViewTranslationOwner).updateMaxLifecycle(false)
            1 -> {
                try {
                    for (callback in (wrapped as ArrayList<PageChangeCallback>)) {
                        callback.onPageSelected(position)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }

            else -> {
                wrapped as Context
                // The position is written as an int under a fixed key, so each selection
                // overwrites the last one; selecting page 2 after page 0 leaves 2 stored.
                AppHelpers.putInt(
                    PreferenceFiles.open(wrapped, StringBuilder(), "_preferences", 0, "getSharedPreferences(...)"),
                    "last_used_realtime_tab",
                    position
                )
            }
        }
    }

}

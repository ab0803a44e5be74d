package myplaces

import android.content.Context

/**
 * The screen that edits a saved place, as its presenter sees it: the names already taken (so a
 * new place can't reuse one), marking that a place has been saved, and closing when done.
 */
interface EditMyPlaceView {
    var existingNames: List<String>

    fun getContext(): Context

    fun setFlagThatMyPlaceHaveBeenSet()

    fun finishActivity()
}

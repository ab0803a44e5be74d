/*
 * Hides the keyboard when the search transition starts and shows it when the transition ends, but
 * only the first time. The fragment's hasShownKeyboard flag keeps later transitions from reopening
 * it.
 */
package no.calvadex.mobile.reise.search

import android.transition.Transition
import keyboard.hideKeyboard
import keyboard.showKeyboard

class SearchTransitionListener(private val fragment: SearchFragment) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) = fragment.run { context.hideKeyboard(binding.input) }
    override fun onTransitionResume(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionEnd(transition: Transition) = fragment.run { if (!hasShownKeyboard) context.showKeyboard(binding.input).also { hasShownKeyboard = true } }
}

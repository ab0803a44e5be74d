/*
 * Runnable that applies the logo tint colour as a colour filter to the main logo image in the
 * activity's window. Every caseIndex, zero or any other, runs the same steps.
 */
package no.calvadex.mobile.activity.fragment

import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import no.calvadex.mobile.R

class ActivityTintRunnable(@JvmField val activity: FragmentActivity, @JvmField val caseIndex: Int) : Runnable {

	override fun run() {
		when(caseIndex) {
			0 -> {
				// Null when the window has no view with that id, and the safe call then skips the
				// tint.
				val headerView = activity.window.decorView.findViewById<ImageView>(R.id.main_logo)
				headerView?.setColorFilter(headerView.context.getColor(R.color.logoTintColor))
				
			}
			else -> {
				val headerView = activity.window.decorView.findViewById<ImageView>(R.id.main_logo)
				headerView?.setColorFilter(headerView.context.getColor(R.color.logoTintColor))
				
			}
		}
	}
}

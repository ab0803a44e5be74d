package no.calvadex.mobile.activity.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Finds the fragment that hosts [view]; the realtime favourites ([kind] 9) and nearby ([kind] 10)
 * views resolve their owning fragment through it on first use.
 */
class FragmentLookup(private val view: View, private val kind: Int) : () -> Fragment {
    override fun invoke(): Fragment = FragmentManager.findFragment(view)
}

/*
 * Its companion object is itself a View-to-ActivitySearchBinding function, so passing
 * SearchBindingFactory calls bind on the view.
 */
package no.calvadex.mobile.reise.search

import android.view.View
import no.calvadex.mobile.databinding.ActivitySearchBinding

class SearchBindingFactory {
    companion object : (View) -> ActivitySearchBinding {
        override fun invoke(p1: View) = bind(p1)
        fun bind(view: View): ActivitySearchBinding = ActivitySearchBinding.bind(view)
    }
}

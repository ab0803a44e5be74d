/*
 * Hosts the search screen's fragment and makes sure an action bar exists, installing the layout's
 * searchToolbar when the theme supplies none.
 */
package no.calvadex.mobile.reise.search

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.R

@AndroidEntryPoint
class SearchActivity : Hilt_SearchActivity<SearchFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fall back to the layout's toolbar when no ActionBar is set
        var actionBar = supportActionBar
        if (actionBar == null) {
            val searchToolbar = findViewById<Toolbar>(R.id.searchToolbar)
            if (searchToolbar != null) {
                setSupportActionBar(searchToolbar)
            }
            actionBar = supportActionBar
        }
        // The safe call skips this when neither the theme nor the layout provided a bar.
        actionBar?.f()
    }
}

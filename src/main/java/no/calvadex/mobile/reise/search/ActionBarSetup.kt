package no.calvadex.mobile.reise.search

import androidx.appcompat.app.ActionBar

/** Shows the up arrow on the search screens' action bar, which leads back to the screen that opened them. */
internal fun ActionBar.f() = setDisplayHomeAsUpEnabled(true)

package no.calvadex.mobile.activity.fragment

import androidx.appcompat.app.ActionBar

/**
 * Shows the up arrow on the action bar of a screen opened as a fullscreen dialog, which leads
 * back to the screen that opened it.
 */
internal fun ActionBar.o() = setDisplayHomeAsUpEnabled(true)

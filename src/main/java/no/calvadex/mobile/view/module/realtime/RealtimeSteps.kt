package no.calvadex.mobile.view.module.realtime

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

// Library steps the realtime views take, under the names their compiled form calls them by.

/** Gives the snackbar an action button labelled [text] that runs [listener]. */
internal fun Snackbar.h(@StringRes text: Int, listener: View.OnClickListener): Snackbar = setAction(text, listener)

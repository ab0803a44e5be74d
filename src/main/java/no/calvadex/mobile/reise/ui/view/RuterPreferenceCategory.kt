/*
 * PreferenceCategory subclass that adds nothing, passing its context and attributes straight
 * through.
 */
package no.calvadex.mobile.reise.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceCategory

class RuterPreferenceCategory(context: Context, attrs: AttributeSet?) : PreferenceCategory(context, attrs)

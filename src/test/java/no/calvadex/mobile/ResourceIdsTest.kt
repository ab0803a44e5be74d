/*
 * Under Robolectric, checks that fixed numeric resource ids resolve to resources of the named
 * types and that the string id has text. It also checks that the app theme supplies Material's
 * colorPrimary and that the text_input layout inflates. Inflation passes as long as it throws
 * nothing.
 */
package no.calvadex.mobile

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    @Test
    fun numericIdsKeepTheirTypes() {
        val c: Context = RuntimeEnvironment.getApplication()
        // resolveAttribute reads the context's theme, so AppTheme is set first so that
        // colorPrimary is looked up in it.
        c.setTheme(R.style.AppTheme)
        val r = c.resources
        // getResourceTypeName throws Resources.NotFoundException for an unknown id, so each line
        // also checks that the id exists.
        assertEquals("attr", r.getResourceTypeName(2130968785))
        assertEquals("string", r.getResourceTypeName(2131952045))
        assertEquals("id", r.getResourceTypeName(2131362941))
        assertEquals("layout", r.getResourceTypeName(2131558731))
        assertEquals("color", r.getResourceTypeName(2131099691))
        assertEquals("style", r.getResourceTypeName(2132017563))
        assertTrue(c.getString(2131952045).isNotEmpty())
        val v = TypedValue()
        // Passing true makes resolveAttribute follow references through to the final value.
        assertTrue(c.theme.resolveAttribute(com.google.android.material.R.attr.colorPrimary, v, true))
        // Material widgets read android:lStar from androidx.core's colour-state-list styleable,
        // an attribute newer than the framework that aapt links against.
        LayoutInflater.from(c).inflate(R.layout.text_input, null)
    }
}

package app.ui.holder

import android.animation.TimeInterpolator
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import com.google.android.material.tabs.TabLayout
import java.lang.reflect.Field
import java.lang.reflect.Method

// The tab layout's indicator state and steps that IconBuilderView's tab-layout mode (the sliding
// indicator row) reads and takes, under the names its compiled form calls them by. TabLayout
// keeps the ones without a public accessor package-private or private; they are reached by
// reflection, as the pager adapter's are in app.observers.

private fun tabField(name: String): Field =
    TabLayout::class.java.getDeclaredField(name).apply { isAccessible = true }

private fun tabMethod(name: String, vararg types: Class<*>): Method =
    TabLayout::class.java.getDeclaredMethod(name, *types).apply { isAccessible = true }

/** The drawable of the selected tab's indicator. */
internal val TabLayout.H: Drawable
    get() = tabSelectedIndicator

/** Where the indicator sits: bottom, centre, top or full height (TabLayout.INDICATOR_GRAVITY_*). */
internal val TabLayout.U: Int
    get() = tabIndicatorGravity

/** The tabs' gravity; set as a field, the tabs being updated by [q] afterwards. */
internal var TabLayout.S: Int
    get() = tabGravity
    set(value) = tabField("tabGravity").setInt(this, value)

/** The tab mode (scrollable, fixed or auto). */
internal val TabLayout.V: Int
    get() = tabMode

/** The position the indicator is placed at, -1 before it is placed. */
internal var TabLayout.b: Int
    get() = tabField("indicatorPosition").getInt(this)
    set(value) = tabField("indicatorPosition").setInt(this, value)

/** The time interpolator of the indicator's animation. */
internal val TabLayout.f0: TimeInterpolator
    get() = tabField("tabIndicatorTimeInterpolator").get(this) as TimeInterpolator

/** The indicator's animation mode (linear, elastic or fade). */
internal val TabLayout.q0: Int
    get() = tabIndicatorAnimationMode

/** Applies the tab gravity and mode to the tab views again ([updateLayoutParams]: theirs too). */
internal fun TabLayout.q(updateLayoutParams: Boolean) {
    tabMethod("updateTabViews", Boolean::class.javaPrimitiveType!!).invoke(this, updateLayoutParams)
}

/** How the indicator moves between tabs, as the tab layout's animation mode chose it. */
internal val TabLayout.e0: IndicatorInterpolator
    get() = IndicatorInterpolator(tabField("tabIndicatorInterpolator").get(this)!!)

/** The horizontal bounds of the indicator under [tab] (its content, or the whole tab). */
internal fun indicatorBoundsFor(tabLayout: TabLayout, tab: View?): RectF {
    val interpolator = Class.forName("com.google.android.material.tabs.TabIndicatorInterpolator")
    val method = interpolator.getDeclaredMethod("calculateIndicatorWidthForTab", TabLayout::class.java, View::class.java)
    method.isAccessible = true
    return method.invoke(null, tabLayout, tab) as RectF
}

/** The tab layout's indicator interpolator (a package-private Material class). */
internal class IndicatorInterpolator(private val interpolator: Any) {
    /** Places [indicator] between [from] and [to] at [offset] (0 at [from], 1 at [to]). */
    fun i(tabLayout: TabLayout, from: View, to: View?, offset: Float, indicator: Drawable) {
        val method = interpolator.javaClass.getDeclaredMethod(
            "updateIndicatorForOffset",
            TabLayout::class.java, View::class.java, View::class.java, Float::class.javaPrimitiveType, Drawable::class.java,
        )
        method.isAccessible = true
        method.invoke(interpolator, tabLayout, from, to, offset, indicator)
    }
}

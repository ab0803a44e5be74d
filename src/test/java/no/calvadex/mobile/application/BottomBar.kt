/*
 * Clicks a bottom bar item found by its Compose test tag, through its semantics click action
 * rather than touch events.
 */
package no.calvadex.mobile.application

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** Taps the main screen's bottom bar tab with test tag [tag] through its Compose click action. */
fun tapBottomBarTab(main: Activity, tag: String) {
    fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
    fun views(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
    // The first ViewRootForTest in the window's tree is taken as the bar's Compose host. first
    // throws if there is none.
    val bar = views(main.window.decorView).first { it is ViewRootForTest } as ViewRootForTest
    val item = nodes(bar.semanticsOwner.rootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
    // The get throws if the tagged node has no OnClick action.
    item.config[SemanticsActions.OnClick].action!!.invoke()
}

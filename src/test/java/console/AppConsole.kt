package console

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import com.google.android.gms.maps.MapView
import no.calvadex.mobile.application.MapRenderer
import no.calvadex.mobile.application.StartApplication

/**
 * The app's start for a person at a terminal: Robolectric creates the application class that the
 * manifest names, then the activity that answers the launcher intent, and reads commands from
 * standard input (`help` lists them). Activities that the app starts are followed; `back` leaves
 * them. Run by the README's start command.
 */
object AppConsole {
    @JvmStatic
    fun main(args: Array<String>) {
        // With the LOCAL environment the app's servers are the backend stand-in, started here at
        // app.backend.url unless something already answers there.
        if (System.getProperty("app.environment") == "LOCAL") {
            val url = java.net.URI(System.getProperty("app.backend.url", "http://localhost:8080/"))
            val port = if (url.port > 0) url.port else 8080
            val busy = runCatching { java.net.Socket("localhost", port).close() }.isSuccess
            if (!busy) stubs.backend.LocalBackend.start(port, url.path.ifEmpty { "/" })
        }
        val result = JUnitCore.runClasses(ConsoleSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class, shadows = [NavigateUpShadow::class])
class ConsoleSession {
    private val stack = ArrayDeque<ActivityController<out Activity>>()

    /** The screens under another one: stopped, as a device stops what a new screen covers. */
    private val stopped = HashSet<ActivityController<out Activity>>()

    /** The intent each screen was started with, by which its result finds the request. */
    private val startedWith = HashMap<ActivityController<out Activity>, Intent>()

    /** A permission request that no dialog answered yet, with the screen that made it. */
    private var pendingPermission: Pair<ActivityController<out Activity>, ShadowActivity.PermissionsRequest>? = null

    @Test
    fun session() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // Frames come as time passes, as on a device: Robolectric otherwise draws the next frame
        // at once whenever one is asked for, moving its clock on, so a running animation (a
        // progress spinner) never lets the main looper become idle.
        ShadowChoreographer.setPaused(true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        start(launch)
        // The launcher checks the database and the backend before it hands on to the next screen.
        settle(20_000)
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val asked = System.currentTimeMillis()
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val command = line.substringBefore(' ')
            val argument = line.substringAfter(' ', "").trim()
            try {
                catchUp(System.currentTimeMillis() - asked)
                when (command) {
                    "help" -> println(HELP)
                    "list" -> show()
                    "tap" -> tap(argument)
                    "hold" -> hold(argument)
                    "type" -> type(argument)
                    "scroll" -> scroll(argument)
                    "seek" -> seek(argument)
                    "back" -> back()
                    "wait" -> advance(argument.toLongOrNull() ?: 1000L)
                    "png" -> png(argument.ifEmpty { "screen.png" })
                    "grant" -> grantLocation()
                    "open" -> openLink(argument)
                    "quit", "exit" -> return
                    else -> println("unknown command '$command'; try help")
                }
            } catch (e: Exception) {
                println("failed: $e"); if (System.getProperty("console.trace") != null) e.printStackTrace(System.out)
                generateSequence(e.cause) { it.cause }.lastOrNull()?.let { println("  cause: $it at ${it.stackTrace.firstOrNull()}") }
            }
            if (stack.isEmpty()) return
        }
    }

    private val current: Activity get() = stack.last().get()

    /**
     * As another app opens a link: a view intent with the link to this app's screen named so (by
     * its class's short name), which answers only if the manifest exports it.
     */
    private fun openLink(argument: String) {
        val app = RuntimeEnvironment.getApplication()
        val name = argument.substringBefore(' ')
        val screen = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_ACTIVITIES)
            .activities.orEmpty().firstOrNull { it.name.substringAfterLast('.') == name } ?: error("no screen $name")
        check(screen.exported) { "$name is not exported: another app can't start it" }
        app.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(argument.substringAfter(' ', "").trim()))
            .setClassName(app.packageName, screen.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        follow()
    }

    private fun start(intent: Intent) {
        val name = intent.component?.className ?: error("no activity answers $intent")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        // An intent that clears the task leaves only its screen, as the launcher hands on.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            while (stack.isNotEmpty()) stack.removeLast().destroy()
        }
        stack.addLast(controller)
        startedWith[controller] = intent
        println("screen: ${type.simpleName}")
        follow()
    }

    /** Starts the activities that the current one asked for, and drops the ones that finished. */
    private fun follow() {
        // One frame's time: what is due runs, and a running animation draws its next frame.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        navigateUp()
        while (stack.isNotEmpty() && current.isFinishing) {
            val done = stack.removeLast()
            val finished = shadowOf(done.get())
            if (!stopped.remove(done)) done.pause().stop()
            done.destroy()
            startedWith.remove(done)?.let { request ->
                // The screen that asked for a result gets it before it comes back.
                val caller = stack.lastOrNull()?.takeUnless { it.get().isFinishing } ?: return@let
                shadowOf(caller.get()).receiveResult(request, finished.resultCode, finished.resultIntent)
            }
            val caller = stack.lastOrNull()?.takeUnless { it.get().isFinishing } ?: continue
            caller.restart().resume()
            stopped.remove(caller)
        }
        // What the app started since, oldest first (Robolectric hands the latest out first): a
        // stack started at once (the tickets list and the ticket after a purchase) so ends with
        // its last intent on top, as on a device.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList().asReversed()
        for (next in started) if (next.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
            val names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
            println("the app asks for ${names?.joinToString()}: no permission dialog here, nothing is granted")
            // Kept for grant, which answers it as the dialog would: the screen that asked, with
            // its request (code and permissions).
            pendingPermission = stack.asReversed().firstNotNullOfOrNull { c -> shadowOf(c.get()).lastRequestedPermission?.let { c to it } }
        } else if (next.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() } == null) {
            // Nothing here answers it (a share's chooser, another app's page): it is reported, as a
            // permission request is, and the screen that asked stays as it is.
            val inner = next.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            println("the app asks for ${next.action}${inner?.let { " (${it.action} ${it.type.orEmpty()})" }.orEmpty()}: nothing here can start it")
        } else {
            val previous = stack.lastOrNull()
            previous?.pause()?.stop()
            previous?.let { stopped += it }
            try {
                start(next)
            } catch (e: Exception) {
                // The screen that asked comes back, as a device shows it when the new one fails.
                previous?.restart()?.resume()
                previous?.let { stopped -= it }
                throw IllegalStateException("could not start ${next.component?.className}", e)
            }
        }
    }

    /**
     * A screen left with navigateUpTo (which Robolectric leaves undone): the screens above the one
     * its intent names finish, and that one gets the intent (it asks CLEAR_TOP); where the stack
     * holds no such screen, all above the first one finish, as a device ends at the task's root.
     */
    private fun navigateUp() {
        val (from, up) = NavigateUpShadow.requests.removeFirstOrNull() ?: return
        val target = stack.indexOfLast { it.get().javaClass.name == up.component?.className }.coerceAtLeast(0)
        stack.drop(target + 1).forEach { it.get().finish() }
        println("${from.javaClass.simpleName} goes up to ${stack[target].get().javaClass.simpleName}")
        if (stack[target].get().javaClass.name == up.component?.className) stack[target].newIntent(up)
    }

    /**
     * The dialog or bottom sheet on top: the latest one while it shows, else the last one of the
     * screen's that still shows (one the screen keeps open under a progress dialog that has gone).
     */
    private val topDialog: android.app.Dialog?
        get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: ShadowDialog.getShownDialogs().lastOrNull { dialog ->
            dialog.isShowing && generateSequence(dialog.context) { (it as? android.content.ContextWrapper)?.baseContext }.firstOrNull { it is Activity } === current
        }

    /** The window on top: a dialog or bottom sheet that the screen shows, else the screen's own. */
    private val topWindow: View
        get() = topDialog?.window?.decorView ?: current.window.decorView

    private fun views(root: View = topWindow): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun show() {
        println("screen: ${current.javaClass.simpleName}  title: ${current.title}" +
            if (topWindow !== current.window.decorView) "  (a dialog is open; back closes it)" else "")
        val fields = composeFields()
        val unnamed = unnamedFields()
        for (view in views()) {
            if (!view.isShown) continue
            val text = (view as? TextView)?.text?.toString().orEmpty()
            val id = idName(view)
            val field = unnamed.indexOf(view)
            if (text.isEmpty() && id == null && field < 0) continue
            val parts = mutableListOf(view.javaClass.simpleName)
            id?.let { parts += "#$it" }
            if (field >= 0) parts += "field %${fields.size + field}"
            if (text.isNotEmpty()) parts += "\"$text\""
            (view as? EditText)?.hint?.let { parts += "hint=\"$it\"" }
            // A web view: the address it loaded and its page's title.
            if (view is WebView) view.url?.let { parts += "url=\"$it\" title=\"${view.title.orEmpty()}\"" }
            if (view is Checkable) parts += if (view.isChecked) "checked" else "unchecked"
            if (view is SeekBar) parts += "at ${view.progress} of ${view.max}"
            if (view.isClickable) parts += "clickable"
            if (!view.isEnabled) parts += "disabled"
            println("  " + parts.joinToString(" "))
        }
        for (node in composeNodes()) {
            val text = label(node)
            val tag = node.config.getOrNull(SemanticsProperties.TestTag)
            val field = fields.indexOfFirst { it.id == node.id }
            if (text.isEmpty() && tag == null && field < 0) continue
            val parts = mutableListOf("compose")
            tag?.let { parts += "#$it" }
            if (field >= 0) parts += "field %$field \"${node.config.getOrNull(SemanticsProperties.EditableText) ?: ""}\""
            if (text.isNotEmpty()) parts += "\"$text\""
            node.config.getOrNull(SemanticsProperties.Selected)?.let { parts += if (it) "selected" else "unselected" }
            node.config.getOrNull(SemanticsProperties.ToggleableState)?.let { parts += it.name.lowercase() }
            if (node.config.getOrNull(SemanticsActions.OnClick) != null) parts += "clickable"
            if (SemanticsProperties.Disabled in node.config) parts += "disabled"
            println("  " + parts.joinToString(" "))
        }
        for ((_, item) in menuItems()) {
            println("  menu" + (menuId(item)?.let { " #$it" } ?: "") + " \"${item.title}\"" + if (item.isEnabled) "" else " disabled")
        }
        // What the app has placed on a map on screen (the map renderer's stand-in keeps it).
        views().filterIsInstance<MapView>().filter { it.isShown }.flatMap { MapRenderer.placed(it) }.forEach { println("  $it") }
    }

    /**
     * The screen's options menu as its toolbar holds it, the overflow's items included (they have
     * no view until the overflow opens): each visible item with its menu; none while a dialog
     * covers the screen.
     */
    private fun menuItems(): List<Pair<android.view.Menu, android.view.MenuItem>> =
        if (topWindow !== current.window.decorView) emptyList() else views(current.window.decorView).filter { it is androidx.appcompat.widget.Toolbar && it.isShown }
            .map { (it as androidx.appcompat.widget.Toolbar).menu }
            .flatMap { menu -> (0 until menu.size()).map { menu to menu.getItem(it) } }
            .filter { it.second.isVisible }

    private fun menuId(item: android.view.MenuItem): String? =
        if (item.itemId == 0) null else runCatching { current.resources.getResourceEntryName(item.itemId) }.getOrNull()

    /** The view fields with no id (such as a dialog's name field), numbered after the Compose fields. */
    private fun unnamedFields(): List<EditText> = views().filter { it is EditText && it.isShown && idName(it) == null }.map { it as EditText }

    /** The Compose elements on screen (merged as accessibility sees them), in drawing order. */
    private fun composeNodes(): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return views().filter { it is ViewRootForTest && it.isShown }
            .flatMap { all((it as ViewRootForTest).semanticsOwner.rootSemanticsNode) }
    }

    private fun label(node: SemanticsNode): String =
        (node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")).orEmpty()

    /** A view by its id name (`#name` or `name`), else by its whole text. */
    private fun find(target: String): View {
        // `@n` after the id or text takes the nth such view shown (from 1), where rows repeat ids.
        Regex("(.+)@(\\d+)").matchEntire(target)?.let { m ->
            val key = m.groupValues[1]
            val shown = views().filter { it.isShown }
            return (shown.filter { idName(it) == key.removePrefix("#") }.ifEmpty { shown.filter { (it as? TextView)?.text?.toString() == key } })
                .getOrNull(m.groupValues[2].toInt() - 1) ?: error("no view '$target' on screen")
        }
        val name = target.removePrefix("#")
        // By text, what can be clicked comes before a title with the same text, and what lies
        // within the screen before what is laid out beside it (a calendar's next month).
        return views().firstOrNull { it.isShown && idName(it) == name }
            ?: views().filter { it.isShown && (it as? TextView)?.text?.toString() == target }.let { all ->
                all.firstOrNull { clickTarget(it) != null && it.getGlobalVisibleRect(android.graphics.Rect()) } ?: all.firstOrNull { clickTarget(it) != null } ?: all.firstOrNull() }
            ?: error("no view '$target' on screen")
    }

    /** What a tap on [found] clicks: a row's clickable part inside it, else it or the clickable row it is in. */
    private fun clickTarget(found: View): View? {
        var view: View? = views(found).firstOrNull { it.isClickable && it.isShown } ?: found
        while (view != null && !view.isClickable) view = view.parent as? View
        return view
    }

    private fun tap(target: String) {
        // A Compose element is tapped through its click action, by its test tag or its text; a
        // view that can be clicked comes first, a Compose element before a view that can't.
        val matching = views().filter { it.isShown && (idName(it) == target.removePrefix("#") || (it as? TextView)?.text?.toString() == target) }
        val nodes = composeNodes().filter { it.config.getOrNull(SemanticsProperties.TestTag) == target.removePrefix("#") || label(it) == target }
        val node = if (matching.any { clickTarget(it) != null } || (matching.isNotEmpty() && nodes.isEmpty())) null
            else nodes.firstOrNull { SemanticsActions.OnClick in it.config } ?: nodes.firstOrNull()
        if (node != null) {
            if (SemanticsProperties.Disabled in node.config) error("'$target' is disabled")
            (node.config.getOrNull(SemanticsActions.OnClick)?.action ?: error("'$target' is not clickable")).invoke()
            settle(TAP_SETTLE)
            show()
            return
        }
        // Else an item of the options menu, by its id or its title, as its toolbar selects it.
        val item = if (matching.isNotEmpty() || nodes.isNotEmpty()) null
            else menuItems().firstOrNull { (_, it) -> menuId(it) == target.removePrefix("#") || it.title?.toString() == target }
        if (item != null) {
            if (!item.second.isEnabled) error("'$target' is disabled")
            item.first.performIdentifierAction(item.second.itemId, 0)
            settle(TAP_SETTLE)
            show()
            return
        }
        // A row whose clickable part is inside it taps that part; a text inside a clickable row
        // taps the row.
        val found = find(target)
        val view = clickTarget(found)
        // A cell of a grid that hands its items' clicks on (a date picker's calendar, a list's
        // row): the cell that shows the text is clicked, not the whole grid.
        val cell = (view as? android.widget.AdapterView<*>)?.let { grid -> generateSequence(found) { it.parent as? View }.firstOrNull { it.parent === grid } }
        if (view?.isEnabled == false || cell?.isEnabled == false) error("'$target' is disabled")
        if (view is android.widget.AdapterView<*> && cell != null) view.getPositionForView(cell).let { view.performItemClick(cell, it, view.getItemIdAtPosition(it)) }
        else (view ?: error("'$target' is not clickable")).performClick()
        settle(TAP_SETTLE)
        show()
    }

    /**
     * A long press on a view (its long-clickable part, as [clickTarget] finds the clickable one)
     * or a Compose element, by its id, test tag or text: a list row's selection starts so.
     */
    private fun hold(target: String) {
        val node = composeNodes().firstOrNull {
            SemanticsActions.OnLongClick in it.config && (it.config.getOrNull(SemanticsProperties.TestTag) == target.removePrefix("#") || label(it) == target)
        }
        if (node != null) {
            node.config[SemanticsActions.OnLongClick].action!!.invoke()
        } else {
            var view: View? = find(target).let { found -> views(found).firstOrNull { it.isLongClickable && it.isShown } ?: found }
            while (view != null && !view.isLongClickable) view = view.parent as? View
            (view ?: error("'$target' takes no long press")).performLongClick()
        }
        settle(TAP_SETTLE)
        show()
    }

    /** The Compose text fields on screen, numbered as `list` shows them (`%0`, `%1`...). */
    private fun composeFields(): List<SemanticsNode> = composeNodes().filter { SemanticsActions.SetText in it.config }

    /** Drags a seek bar to a position, as a finger does: the touch starts, moves it and ends. */
    private fun seek(argument: String) {
        val bar = find(argument.substringBefore(' ')) as? SeekBar ?: error("'$argument' is no seek bar")
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener?.onStartTrackingTouch(bar)
        bar.progress = argument.substringAfter(' ').toIntOrNull() ?: error("no position in '$argument'")
        listener?.onStopTrackingTouch(bar)
        advance(500)
    }

    private fun type(argument: String) {
        val target = argument.substringBefore(' ')
        val text = argument.substringAfter(' ', "")
        // A Compose field by its number or its test tag; else a view's field by id or text, or by
        // its number after the Compose ones when it has no id.
        val fields = composeFields()
        val number = if (target.startsWith("%")) target.drop(1).toIntOrNull() ?: error("no field $target") else -1
        if (number >= fields.size) {
            (unnamedFields().getOrNull(number - fields.size) ?: error("no field $target")).setText(text)
            follow()
            show()
            return
        }
        val node = if (number >= 0) fields[number]
            else fields.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == target.removePrefix("#") }
        if (node != null) {
            node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            follow()
            show()
            return
        }
        val field = find(target) as? EditText ?: error("not a field")
        field.setText(text)
        follow()
        show()
    }

    /** Whether a view or Compose element with [target] (its id, test tag or whole text) is on screen. */
    private fun onScreen(target: String): Boolean =
        views().any { it.isShown && (idName(it) == target.removePrefix("#") || (it as? TextView)?.text?.toString() == target) } ||
            composeNodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == target.removePrefix("#") || label(it) == target }

    /**
     * Scrolls the screen's lists, from the top and most of a screen at a time, until [target]
     * shows: a list makes views only for the rows that fit (RecyclerView, ListView, Compose's lazy
     * lists), so a row below them can't be listed or tapped before.
     */
    private fun scroll(target: String) {
        for (list in views().filter { it.isShown && (it.canScrollVertically(1) || it.canScrollVertically(-1)) }) {
            fun by(dy: Int) = if (list is android.widget.AbsListView) list.scrollListBy(dy) else list.scrollBy(0, dy)
            while (list.canScrollVertically(-1)) { by(-list.height); follow() }
            while (!onScreen(target) && list.canScrollVertically(1)) { by(list.height * 3 / 4); follow() }
            if (onScreen(target)) return show()
        }
        for (node in composeNodes().filter { SemanticsActions.ScrollBy in it.config }) {
            val range = node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) ?: continue
            val scrollBy = node.config[SemanticsActions.ScrollBy].action!!
            for (step in 0 until 200) {
                if (range.value() <= 0f) break
                scrollBy(0f, -node.size.height.toFloat()); settle(50)
            }
            while (!onScreen(target) && range.value() < range.maxValue()) { scrollBy(0f, node.size.height * 0.75f); settle(50) }
            if (onScreen(target)) return show()
        }
        error("no '$target' in the screen's lists")
    }

    private fun back() {
        topDialog?.onBackPressed() ?: current.onBackPressed()
        follow()
        if (stack.isNotEmpty()) show() else println("the app closed")
    }

    private fun advance(millis: Long) {
        settle(millis)
        show()
    }

    /**
     * Lets [millis] of real time pass, as the app's requests and database work run off the main
     * thread; the main looper runs what they post meanwhile. Ends early when another screen
     * comes up.
     */
    private fun settle(millis: Long) {
        val screen = current
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && stack.lastOrNull()?.get() === screen) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
            follow()
        }
    }

    /**
     * The time a person took to type the command passes for the app first (up to 5 s), as a
     * device's main thread runs on meanwhile: what the app's work off the main thread posted (a
     * screen's data, loaded after it showed) is handled before the command, which would otherwise
     * act on the screen as it was.
     */
    private fun catchUp(millis: Long) {
        val screen = current
        var passed = 0L
        while (passed < minOf(millis, 5_000L) && stack.lastOrNull()?.get() === screen) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            follow()
            passed += 66
        }
    }

    /** The traveller allows the app the device's location, as the permission dialog would. */
    private fun grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        println("location permission granted")
        // A request the app made before is answered as the dialog answers it: the screen that
        // asked, paused under the dialog, gets each permission's state, then resumes.
        val (asker, request) = pendingPermission ?: return
        pendingPermission = null
        if (asker !in stack || asker.get().isFinishing) return
        val app = RuntimeEnvironment.getApplication()
        val results = request.requestedPermissions.map { app.checkSelfPermission(it) }.toIntArray()
        val shown = asker === stack.last() && asker !in stopped
        if (shown) asker.pause()
        asker.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        if (shown) asker.resume()
        println("the request of ${asker.get().javaClass.simpleName} for ${request.requestedPermissions.joinToString()} is answered")
        settle(TAP_SETTLE)
        show()
    }

    private fun png(path: String) {
        val root = topWindow
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${File(path).absolutePath} (${bitmap.width}x${bitmap.height})")
    }

    private companion object {
        /** The real time a tap lets pass for the work it starts off the main thread. */
        const val TAP_SETTLE = 500L

        const val HELP = """commands:
  list                 what the screen shows: views with their ids and texts
  tap <#id|text>       tap a view, Compose element or options menu item by its id name or its text
                       (#id@2: the second one shown)
  hold <#id|text>      long-press a view or Compose element (a list row's selection starts so)
  type <#id|%n> <text> put text into a field (%n: the field that list numbers so, a Compose one or
                       one without an id, such as a dialog's)
  scroll <#id|text>    scroll the screen's lists until a row with that id or text shows
  seek <#id> <n>       drag a seek bar to position n
  back                 press back
  wait [ms]            let time pass (default 1000 ms)
  png [file]           save the screen as a PNG (default screen.png)
  grant                grant the app the location permission (answering a request the app made)
  open <Screen> <link> open the link as another app does: a view intent to that exported screen
  quit"""
    }
}

/**
 * Activity.navigateUpTo, which Robolectric passes to a task manager that does nothing: the call is
 * kept, with the screen it came from, for the console to follow as a device's task would.
 */
@Implements(Activity::class)
class NavigateUpShadow : ShadowActivity() {
    @Implementation
    fun navigateUpTo(upIntent: Intent): Boolean {
        requests.addLast(realActivity to upIntent)
        return true
    }

    companion object {
        val requests = ArrayDeque<Pair<Activity, Intent>>()
    }
}

/*
 * Gathers many unrelated callback roles into one class: each instance plays the role set by its
 * constructor and kind, and each method casts target to the type its role needs. The roles include
 * forwarding list changes to a RecyclerView adapter, measuring children for a layout manager,
 * giving an extended FAB's collapsed size, routing toolbar and action-menu clicks, running a
 * multi-select action mode over a list adapter, and swiping a view away as an accessibility
 * action. Further roles re-create a bottom sheet's edge-to-edge callback when insets arrive, build
 * analytics upload connections and hold a paging flow. A method whose cast does not match target
 * fails with ClassCastException. Library members kept private are reached through reflection
 * helpers defined after the class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package app.ui

import androidx.core.view.accessibility.AccessibilityViewCommand as ViewCommand
import androidx.appcompat.view.ActionMode.Callback as ActionModeCallback
import androidx.appcompat.view.ActionMode as ActionModeCompat
import com.amplitude.core.Amplitude as AnalyticsClient
import com.amplitude.core.Configuration as AnalyticsConfiguration
import com.amplitude.core.ServerZone
import android.content.Context
import app.context2.ContextHolder
import app.di.AppComponent
import dagger.hilt.android.internal.managers.ComponentSupplier
import payment2.DatabaseHelper
import android.content.SharedPreferences
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import api.SearchApi
import collectors.ArgumentCollector
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue as ClassLiteral
import androidx.core.content.ContextCompat as ContextCompatUtils
import androidx.lifecycle.viewmodel.CreationExtras as CreationExtrasHolder
import fab.CollapsedSizeProvider
import flows.HintFlow
import app.header.HeaderItem as SectionHeader
import hints.HintStateHolder
import io.reactivex.Observable
import selection.SelectableItem
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import com.google.firebase.encoders.json.JsonDataEncoderBuilder as JsonEncoderConfig
import kotlin.reflect.KClass
import app.location.model.AbstractPickedLocation
import app.ticket.list.LocationRowListener
import app.logging.ConsoleLogger
import logging.ConsoleLoggerInitializer
import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuCallback
import androidx.appcompat.view.menu.MenuBuilder as MenuModel
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor
import kotlin.reflect.jvm.internal.impl.name.ClassId as ClassIdentifier
import kotlin.reflect.jvm.internal.impl.name.Name as SimpleName
import network.UploadRequest
import no.calvadex.mobile.activity.fragment.EnterPickupCodeFragment
import no.calvadex.mobile.activity.fragment.PickLocationFragment
import no.calvadex.mobile.reise.search.SearchService
import no.calvadex.mobile.view.module.LocationRow
import paging.HintFlowState
import androidx.paging.LoadType as PageLoadType
import androidx.paging.PagingConfig as PageSettings
import androidx.paging.PageFetcher as PagerCore
import androidx.paging.SuspendingPagingSourceFactory as SuspendingSourceFactory
import pickup.CodeInputListener
import pickup.NextButtonListener
import recycler.BoundsCallback
import androidx.recyclerview.widget.ListUpdateCallback as RangeUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutParams as RecyclerLayoutParams
import scheduling.BackgroundRunner
import app.content.ContentWrapper as SearchRepository
import selection.SelectableListAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog.EdgeToEdgeCallback
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog
import app.ticket.TicketActionLambda as IndexedTask
import toasts.Toasts
import androidx.appcompat.widget.ActionMenuView.OnMenuItemClickListener as MenuItemClickHandler
import androidx.core.view.OnApplyWindowInsetsListener as ApplyInsetsListener
import androidx.core.view.WindowInsetsCompat as InsetsCompat
import androidx.lifecycle.viewmodel.ViewModelProviderImpl as ViewModelProviderCore

class UiCallbackHolder : CollapsedSizeProvider, ApplyInsetsListener, ViewCommand, ActionModeCallback, MenuCallback,
    AnnotationArgumentVisitor, NextButtonListener, CodeInputListener, LocationRowListener, SearchService,
    MenuItemClickHandler, RangeUpdateCallback, BoundsCallback, ComponentSupplier {
  // Selects which of the merged callback roles this instance plays.
  @JvmField val kind: Int
  /**
   * What the role works on, such as an adapter, layout manager, toolbar, fragment, preferences or
   * flow; its type is fixed by the constructor and kind.
   */
  @JvmField val target: Any?

  constructor(target: Any?, kind: Int) {
    this.kind = kind
    this.target = target
  }

  /**
   * Builds its own target from kind alone: 9 gets an empty insertion-ordered map, 14 a
   * HintStateHolder given this instance, and every other kind a lazy ConsoleLogger that
   * getAmplitudeComponent reads.
   */
  constructor(kind: Int) {
    this.kind = kind
    when (kind) {
      9 -> this.target = LinkedHashMap<Any?, Any?>()
      14 -> this.target = HintStateHolder(this)
      else -> this.target = lazy(ConsoleLoggerInitializer)
    }
  }

  /**
   * Kind 16: openUploadConnection reads this configuration.
   */
  constructor(configuration: AnalyticsConfiguration) {
    this.kind = 16
    this.target = configuration
  }

  /**
   * Kind 27 keeps the shared preferences and, only on the call that creates the marker file in the
   * no-backup directory, clears any preferences already stored; when the file exists, or
   * createNewFile returns false, nothing is cleared.
   */
  constructor(context: Context) {
    this.kind = 27
    this.target = context.getSharedPreferences("com.google.android.gms.appid", 0)
    val noBackupFilesDir = ContextCompatUtils.getNoBackupFilesDir(context)
    val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
    if (!file.exists()) {
      try {
        if (file.createNewFile()) {
          // The emptiness check and the synchronous commit each hold this instance's lock.
          val empty: Boolean = synchronized(this) {
            (this.target as SharedPreferences).all.isEmpty()
          }
          if (!empty) {
            synchronized(this) {
              (this.target as SharedPreferences).edit().clear().commit()
            }
          }
        }
      } catch (e10: IOException) {
        // An IOException from creating the file is caught: nothing is cleared and construction
        // still succeeds.
        if (Log.isLoggable("FirebaseMessaging", 3)) {
          e10.message
        }
      }
    }
  }

  /**
   * Kind 15 keeps only the flow of a fetcher built from the config and the source factory wrapped
   * for suspending calls.
   */
  constructor(config: PageSettings, pagingSourceFactory: () -> Any?) {
    this.kind = 15
    this.target = PagerCore(SuspendingSourceFactory(pagingSourceFactory, null), null, config).flow
  }

  /** A database read that [signal] can cancel; [tasks.TaskAwaiter] runs [task]. */
  constructor(signal: android.os.CancellationSignal, task: java.util.concurrent.Callable<*>) {
    this.kind = 31
    this.target = Pair(signal, task)
  }

  /**
   * Kind 2 wraps the store, factory and default extras in the provider that createViewModel asks.
   */
  constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultCreationExtras: CreationExtrasHolder) {
    this.kind = 2
    this.target = ViewModelProviderCore(store, factory, defaultCreationExtras)
  }

  companion object {
    @JvmStatic
    fun getResponseStream(connection: HttpURLConnection): InputStream {
      val inputStream: InputStream = try {
        connection.inputStream
      } catch (ignored: IOException) {
        connection.errorStream
      }
      return inputStream
    }
  }

  /**
   * Returns the JSON text, or the text written so far when encoding throws an IOException, which
   * is caught here.
   */
  fun toJsonString(value: Any?): String {
    val writer = StringWriter()
    try {
      val config = target as JsonEncoderConfig
      // The builder's own encoder writes the value into the writer with the builder's settings;
      // null is written as the JSON null it takes no encoder for.
      if (value == null) writer.write("null") else config.build().encode(value, writer)
    } catch (ignored: IOException) {
    }
    return writer.toString()
  }

  /**
   * Only an array argument named b is collected, by an ArgumentCollector over this visitor; any
   * other name returns null and is skipped.
   */
  override fun visitArray(name: SimpleName?): AnnotationArrayArgumentVisitor? {
    if ("b" == name?.asString()) {
      return ArgumentCollector(this, 2)
    }
    return null
  }

  /**
   * Enum, nested annotation, class-literal and plain values are all ignored by this visitor.
   */
  override fun visitEnum(name: SimpleName?, enumClassId: ClassIdentifier, enumEntryName: SimpleName) {
  }

  /**
   * Keys the model by qualified class name under the provider's default-key prefix, so asking
   * twice for one class in one store gives the stored instance; local and anonymous classes have
   * no qualified name and are rejected.
   */
  fun createViewModel(modelClass: KClass<*>): ViewModel {
    val s1 = modelClass.qualifiedName
        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + s1
    return (target as ViewModelProviderCore).getViewModel(modelClass, key)
  }

  /**
   * Returns the logger held lazily in target, built on the first call and reused after.
   */
  fun getAmplitudeComponent(amplitude: AnalyticsClient): ConsoleLogger {
    return (target as Lazy<*>).value as ConsoleLogger
  }

  /**
   * LoadType ordinals 1 and 2 are PREPEND and APPEND, which pick the prepend or append hint flow;
   * REFRESH (0) has no hint flow and throws.
   */
  fun getHintsForLoadType(loadType: PageLoadType): HintFlow {
    val ordinal = loadType.ordinal
    val hintStates = target as HintStateHolder
    val flow: HintFlow
    if (ordinal != 1) {
      if (ordinal != 2) {
        throw IllegalArgumentException("invalid load type for hints")
      }
      flow = (hintStates.appendState as HintFlowState).flow
    } else {
      flow = (hintStates.prependState as HintFlowState).flow
    }
    return flow
  }

  /**
   * Picks the endpoint in order: a non-empty serverUrl wins, else the EU zone picks an EU address,
   * else the default addresses; in both zones useBatch selects the batch endpoint over the plain
   * HTTP API. Example: no serverUrl, default zone, useBatch true gives the api2 batch address.
   */
  fun openUploadConnection(): UploadRequest {
    val configuration = target as AnalyticsConfiguration
    val serverUrl = configuration.serverUrl
    val serverApiUrl: String = if (serverUrl != null && serverUrl.length != 0) {
      configuration.serverUrl!!
    } else if (configuration.serverZone == ServerZone.EU) {
      if (configuration.useBatch) "https://api.eu.amplitude.com/batch" else "https://api.eu.amplitude.com/2/httpapi"
    } else if (configuration.useBatch) {
      "https://api2.amplitude.com/batch"
    } else {
      "https://api2.amplitude.com/2/httpapi"
    }
    val url = try {
      URL(serverApiUrl)
    } catch (e: MalformedURLException) {
      // The parse error stays as the cause, so callers see a bad address as an IOException like a
      // network failure.
      throw IOException(serverApiUrl + "Attempted to use malformed url: ", e)
    }

    // Configured for a JSON POST with a 15 s connect and 201 s read timeout; reading outputStream
    // last opens the connection, so every request property must be set before it.
    val connection = url.openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
    connection.setRequestProperty("Accept", "application/json")
    connection.doOutput = true
    connection.doInput = true
    connection.connectTimeout = 15000
    connection.readTimeout = 201000
    val outputStream = connection.outputStream
    return UploadRequest(this, connection, outputStream)
  }

  /** Kind 13 supplies the application's component, built on the application held in target. */
  override fun get(): Any = when (kind) {
    13 -> AppComponent(ContextHolder(target as Context), DatabaseHelper())
    else -> throw UnsupportedOperationException("No component for kind $kind")
  }

  /**
   * target must be a repository whose api is a SearchApi; the arguments pass through unchanged.
   */
  fun search(query: String, type: String?, lat: String, lon: String): Observable<*> {
    val repository = target as SearchRepository
    return (repository.api as SearchApi).search(query, type, lat, lon)
  }

  /** The place search the search screen asks for: the text, the place types and the position to search around. */
  override fun searchPlaces(input: String, from: String, to: String, viaInput: String): Observable<*> =
    search(input, from, to, viaInput)

  /**
   * A menu item tapped in the toolbar's menu view: the toolbar's menu host gets it first, then the
   * toolbar's own item listener.
   */
  override fun onMenuItemClick(item: MenuItem): Boolean {
    val toolbar = target as Toolbar
    if (toolbar.menuHost.onMenuItemSelected(item)) {
      return true
    }
    // When neither the menu host nor a listener takes the item, it is reported as not consumed.
    return toolbar.menuItemClickListener?.onMenuItemClick(item) ?: false
  }

  /**
   * List-update role: each reported range goes to the adapter's matching notify call, so only
   * those rows rebind and animate.
   */
  override fun onInserted(startIndex: Int, count: Int) {
    (target as RecyclerView.Adapter<*>).notifyItemRangeInserted(startIndex, count)
  }

  /**
   * Returning true reports the menu as ready to show without changes.
   */
  override fun onPrepareActionMode(mode: ActionModeCompat, menu: android.view.Menu): Boolean {
    return true
  }

  override fun onRemoved(startIndex: Int, count: Int) {
    (target as RecyclerView.Adapter<*>).notifyItemRangeRemoved(startIndex, count)
  }

  override fun visitEnd() {
  }

  /**
   * Accessibility dismiss: if the behavior allows it, the view is moved one width sideways and
   * made transparent, and the listener hears of the dismissal at once, without animation.
   * Direction 0 in a right-to-left layout or 1 in a left-to-right one moves it left; any other
   * case moves it right. Example: direction 1, left-to-right, width 300 gives an offset of -300.
   */
  override fun perform(view: View, arguments: ViewCommand.CommandArguments?): Boolean {
    val behavior = target as SwipeDismissBehavior<*>
    if (!behavior.canSwipeDismissView(view)) {
      return false
    }

    val isRtl = view.layoutDirection == 1
    val swipeDir = behavior.dismissDirection

    val swipeLeft = (swipeDir == 0 && isRtl) || (swipeDir == 1 && !isRtl)
    view.offsetLeftAndRight(if (swipeLeft) -view.width else view.width)
    view.alpha = 0.0f

    val listener = behavior.listener
    listener?.onDismiss(view)

    return true
  }

  /**
   * Each inset change replaces the sheet's edge-to-edge callback: the old one is unregistered from
   * the behavior, a new one is built from the sheet frame and these insets and given the window,
   * then registered once. Removing first keeps the behavior from holding callbacks built for
   * earlier insets.
   */
  override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
    val sheet = target as SheetDialog

    val oldCallback = sheet.edgeToEdge
    if (oldCallback != null) {
      sheet.behavior.sheetCallbacks.remove(oldCallback)
    }

    val newCallback = edgeToEdgeCallback(sheet.sheetFrame, insets)
    sheet.edgeToEdge = newCallback
    newCallback.attachWindow(sheet.window)

    val bs = sheet.behavior
    val currentCallback = sheet.edgeToEdge!!
    val callbacks = bs.sheetCallbacks
    if (!callbacks.contains(currentCallback)) {
      callbacks.add(currentCallback)
    }

    // Insets are returned unconsumed, so child views still receive them.
    return insets
  }

  /**
   * The collapsed button is square: width and height are both the collapsed size, and start and
   * end padding are both the collapsed padding.
   */
  override fun getHeight(): Int {
    return (target as ExtendedFloatingActionButton).collapsedSizeValue
  }

  override fun getPaddingEnd(): Int {
    return (target as ExtendedFloatingActionButton).collapsedPaddingValue
  }

  override fun getPaddingStart(): Int {
    return (target as ExtendedFloatingActionButton).collapsedPaddingValue
  }

  override fun getWidth(): Int {
    return (target as ExtendedFloatingActionButton).collapsedSizeValue
  }

  /**
   * Layout-manager role: parent bounds are the inner edges inside padding, and child bounds are
   * the decorated edges widened by margins. Example: width 1080 and paddingRight 24 give a parent
   * end of 1056.
   */
  override fun getParentEnd(): Int {
    val lm = target as RecyclerView.LayoutManager
    return lm.width - lm.paddingRight
  }

  override fun bindLocationRow(abstractPicked: AbstractPickedLocation, row: LocationRow) {
    (target as PickLocationFragment).onClickLocation(abstractPicked, row)
  }

  override fun onNextClicked() {
    (target as EnterPickupCodeFragment).onNextBtnClick()
  }

  /**
   * Decorated left minus the left margin gives the child's outer start, so both item decorations
   * and margins count toward its extent.
   */
  override fun getChildStart(view: View): Int {
    val params = view.layoutParams as RecyclerLayoutParams
    return (target as RecyclerView.LayoutManager).getDecoratedLeft(view) - params.leftMargin
  }

  override fun visitAnnotation(name: SimpleName?, classId: ClassIdentifier): AnnotationArgumentVisitor? {
    return null
  }

  override fun visitClassLiteral(name: SimpleName?, value: ClassLiteral) {
  }

  /**
   * Leaving selection mode: every selectable item is unselected and made unselectable, then the
   * adapter leaves selection mode and rebinds every row, since any row may have changed.
   */
  override fun onDestroyActionMode(mode: ActionModeCompat) {
    val clearedIndices = ArrayList<Int>()
    val adapter = target as SelectableListAdapter
    adapter.items.mapIndexed { index, item ->
      if (item is SelectableItem) {
        item.isSelected = false
        item.selectable = false
        clearedIndices.add(index)
      }
    }

    adapter.selectionMode = false
    adapter.notifyDataSetChanged()
  }

  /**
   * Each edit refreshes the next button and clears the error message by passing null.
   */
  override fun onCodeChanged() {
    val downloadCodeFragment = target as EnterPickupCodeFragment
    downloadCodeFragment.updateNextBtn()
    downloadCodeFragment.updateDownloadCodeErrorMessage(null)
  }

  /**
   * Kind 10 reports every item as unhandled. Other kinds route through the menu view's own
   * listener, which must be a UiCallbackHolder over a Toolbar: the toolbar's menu host sees the
   * item first, then the toolbar's listener; with no listener set the item is unhandled.
   */
  override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
    when (kind) {
      10 -> return false
      else -> {
        val clickHandler = (target as ActionMenuView).menuItemClickListener
        var handled = false
        if (clickHandler != null) {
          val toolbar = (clickHandler as UiCallbackHolder).target as Toolbar
          val consumed: Boolean
          if (toolbar.menuHost.onMenuItemSelected(item)) {
            consumed = true
          } else {
            val itemClickListener = toolbar.menuItemClickListener
            consumed = if (itemClickListener != null) {
              itemClickListener.onMenuItemClick(item)
            } else {
              false
            }
          }
          if (consumed) {
            handled = true
          }
        }
        return handled
      }
    }
  }

  override fun visit(name: SimpleName?, value: Any?) {
  }

  /**
   * Kind 10 treats target as a toolbar action bar: with the overflow showing, the panel is
   * reported closed; otherwise the window callback is asked to prepare the panel and, if it
   * agrees, told the menu opened. Other kinds pass the change on to the menu view's callback if
   * one is set.
   */
  override fun onMenuModeChange(menu: MenuModel) {
    when (kind) {
      10 -> {
        val actionBar = toolbarActionBarClass.cast(target)
        val overflowShowing = actionBar.decorToolbar.isOverflowMenuShowing()
        val windowCallback = actionBar.windowCallback
        if (overflowShowing) {
          windowCallback.onPanelClosed(108, menu)
        } else if (windowCallback.onPreparePanel(0, null, menu)) {
          windowCallback.onMenuOpened(108, menu)
        }
      }
      else -> {
        val callback = (target as ActionMenuView).menuBuilderCallback
        callback?.onMenuModeChange(menu)
      }
    }
  }

  /**
   * An index outside the child count gives null, which the assertion turns into a
   * NullPointerException.
   */
  override fun getChildAt(childIndex: Int): View {
    return (target as RecyclerView.LayoutManager).getChildAt(childIndex)!!
  }

  override fun onMoved(fromPosition: Int, toPosition: Int) {
    (target as RecyclerView.Adapter<*>).notifyItemMoved(fromPosition, toPosition)
  }

  override fun getParentStart(): Int {
    return (target as RecyclerView.LayoutManager).paddingLeft
  }

  override fun onChanged(startIndex: Int, count: Int, payload: Any?) {
    (target as RecyclerView.Adapter<*>).notifyItemRangeChanged(startIndex, count, payload)
  }

  override fun getChildEnd(view: View): Int {
    val params = view.layoutParams as RecyclerLayoutParams
    return (target as RecyclerView.LayoutManager).getDecoratedRight(view) + params.rightMargin
  }

  override fun getLayoutParams(): ViewGroup.LayoutParams {
    val fab = target as ExtendedFloatingActionButton
    return ViewGroup.LayoutParams(fab.collapsedSizeValue, fab.collapsedSizeValue)
  }

  /**
   * The one action item handled splits the list, keeping indices, into selected selectable items
   * and all others. It reports the removed places, hands the rest back to the adapter and finishes
   * the mode. Example: [header, A selected, B selected] leaves only the header, which is then
   * dropped too, so the adapter gets an empty list and the toast counts 2.
   */
  override fun onActionItemClicked(mode: ActionModeCompat, item: MenuItem): Boolean {
    val itemId = item.itemId
    if (itemId == 2131362060) {
      val adapter = target as SelectableListAdapter
      val selectedEntries = ArrayList<IndexedValue<Any?>>()
      val remainingEntries = ArrayList<IndexedValue<Any?>>()
      for (entry in adapter.items.asSequence().withIndex()) {
        val selectable = adapter.items[entry.index] as? SelectableItem
        // Unselected items and rows that are not selectable, such as headers, stay.
        if (selectable?.isSelected ?: false) {
          selectedEntries.add(entry)
        } else {
          remainingEntries.add(entry)
        }
      }

      val removedItems = selectedEntries.asSequence()
          .map { it.value }
          .filterIsInstance<SelectableItem>()
          .map { it.myPlace }
          .toList()

      var remainingItems: List<Any?> = remainingEntries.map { it.value }
      // Without any selectable rows left, the section headers are dropped too.
      if (remainingItems.none { it is SelectableItem }) {
        remainingItems = remainingItems.filterNot { it is SectionHeader }
      }

      val context = adapter.context
      // The message resource is filled with the removed count as text.
      val message = context.getString(2131952617, removedItems.size.toString())
      Toasts.show(context, message)
      adapter.onItemsRemoved.invoke(removedItems)
      // The remaining list reaches the adapter through a task run by BackgroundRunner, not by
      // setting it here.
      BackgroundRunner.launch(IndexedTask(11, adapter, remainingItems), adapter)
      // Finishing the mode leads to onDestroyActionMode above, which ends selection mode on the
      // adapter.
      mode.finish()
      return true
    }
    return false
  }

  /**
   * Inflates the action menu and stores the mode on the adapter.
   */
  override fun onCreateActionMode(mode: ActionModeCompat, menu: android.view.Menu): Boolean {
    mode.getMenuInflater().inflate(2131689476, menu)
    val adapter = target as SelectableListAdapter
    adapter.actionMode = mode
    return true
  }
}

// Library members the roles above use but their libraries keep private or package-private, so
// they are reached by reflection.

private fun Class<*>.hiddenField(name: String): java.lang.reflect.Field =
    getDeclaredField(name).apply { isAccessible = true }

/**
 * Each pair gives a parameter type for the lookup and the argument passed; an exception thrown
 * inside the method is rethrown as itself rather than wrapped.
 */
private fun Class<*>.hiddenCall(name: String, target: Any, vararg args: Pair<Class<*>, Any?>): Any? =
    try {
        getDeclaredMethod(name, *args.map { it.first }.toTypedArray()).apply { isAccessible = true }
            .invoke(target, *args.map { it.second }.toTypedArray())
    } catch (e: java.lang.reflect.InvocationTargetException) {
        throw e.targetException
    }

/** The toolbar's menu host: the menu providers added to the toolbar see its menu items first. */
private val Toolbar.menuHost: androidx.core.view.MenuHostHelper
    get() = Toolbar::class.java.hiddenField("mMenuHostHelper").get(this) as androidx.core.view.MenuHostHelper

/** The listener set on the toolbar for its menu items, if any. */
private val Toolbar.menuItemClickListener: Toolbar.OnMenuItemClickListener?
    get() = Toolbar::class.java.hiddenField("mOnMenuItemClickListener").get(this) as Toolbar.OnMenuItemClickListener?

/** The listener set on the menu view for its menu items, if any. */
private val ActionMenuView.menuItemClickListener: ActionMenuView.OnMenuItemClickListener?
    get() = ActionMenuView::class.java.hiddenField("mOnMenuItemClickListener").get(this)
        as ActionMenuView.OnMenuItemClickListener?

/** The callback the menu view hands its menu's events on to, if any. */
private val ActionMenuView.menuBuilderCallback: MenuCallback?
    get() = ActionMenuView::class.java.hiddenField("mMenuBuilderCallback").get(this) as MenuCallback?

/** The action bar a Toolbar stands in as (a package-private class of appcompat). */
@Suppress("UNCHECKED_CAST")
private val toolbarActionBarClass: Class<Any> =
    Class.forName("androidx.appcompat.app.ToolbarActionBar") as Class<Any>

/** The toolbar a toolbar action bar shows itself in. */
private val Any.decorToolbar: androidx.appcompat.widget.DecorToolbar
    get() = toolbarActionBarClass.hiddenField("mDecorToolbar").get(this) as androidx.appcompat.widget.DecorToolbar

/** The window callback a toolbar action bar reports its menu panel to. */
private val Any.windowCallback: android.view.Window.Callback
    get() = toolbarActionBarClass.hiddenField("mWindowCallback").get(this) as android.view.Window.Callback

/** The directions the behavior lets a view be swiped away in (its swipe direction constant). */
private val SwipeDismissBehavior<*>.dismissDirection: Int
    get() = SwipeDismissBehavior::class.java.hiddenField("swipeDirection").getInt(this)

/** The size of the button when collapsed to its icon. */
private val ExtendedFloatingActionButton.collapsedSizeValue: Int
    get() = ExtendedFloatingActionButton::class.java.hiddenCall("getCollapsedSize", this) as Int

/** The padding on each side of the icon when the button is collapsed. */
private val ExtendedFloatingActionButton.collapsedPaddingValue: Int
    get() = ExtendedFloatingActionButton::class.java.hiddenCall("getCollapsedPadding", this) as Int

/** The bottom sheet dialog's callback for drawing edge to edge (a private class of the dialog). */
private val edgeToEdgeCallbackClass: Class<*> =
    Class.forName("com.google.android.material.bottomsheet.BottomSheetDialog\$EdgeToEdgeCallback")

/** The dialog's edge-to-edge callback, null until insets first arrive. */
private var SheetDialog.edgeToEdge: com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback?
    get() = SheetDialog::class.java.hiddenField("edgeToEdgeCallback").get(this)
        as com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback?
    set(value) {
        // Writes the same hidden field the getter reads, so the dialog itself sees the new
        // callback.
        SheetDialog::class.java.hiddenField("edgeToEdgeCallback").set(this, value)
    }

/** The frame of the dialog that holds the sheet's content. */
private val SheetDialog.sheetFrame: android.widget.FrameLayout
    get() = SheetDialog::class.java.hiddenField("bottomSheet").get(this) as android.widget.FrameLayout

/** The callbacks the behavior tells of the sheet's state changes and slides. */
@Suppress("UNCHECKED_CAST")
private val com.google.android.material.bottomsheet.BottomSheetBehavior<*>.sheetCallbacks:
    ArrayList<com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback>
    get() = com.google.android.material.bottomsheet.BottomSheetBehavior::class.java.hiddenField("callbacks").get(this)
        as ArrayList<com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback>

/** A new edge-to-edge callback for [bottomSheet] under [insets]. */
private fun edgeToEdgeCallback(
    bottomSheet: View,
    insets: InsetsCompat,
): com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback =
    try {
        // Builds the private callback through its (View, WindowInsetsCompat) constructor; an
        // exception thrown inside it is unwrapped as in hiddenCall.
        edgeToEdgeCallbackClass.getDeclaredConstructor(View::class.java, InsetsCompat::class.java)
            .apply { isAccessible = true }.newInstance(bottomSheet, insets)
            as com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
    } catch (e: java.lang.reflect.InvocationTargetException) {
        throw e.targetException
    }

/** Gives an edge-to-edge callback the window whose status bar it adjusts. */
private fun com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback.attachWindow(window: android.view.Window?) {
    // Passes the window, which may be null, as the single Window-typed argument.
    edgeToEdgeCallbackClass.hiddenCall("setWindow", this, android.view.Window::class.java to window)
}

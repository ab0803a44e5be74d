/*
 * Computes one of many lazily needed values from a single zero-argument function class: kind picks
 * the computation and receiver is cast to the type that kind expects, so a mismatched pair fails
 * with ClassCastException on the first invoke. The kinds cover annotation types and arguments,
 * module and package scopes, a snapshot observer's notification pass, Android messages for ticket
 * requests, adapters and view-model factories, and enum values read from fragment intents. The
 * private members some kinds need are read through the extension properties at the end, and each
 * access looks its member up again by name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.annotations2

import android.appwidget.AppWidgetManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.savedStateHandlesVM
import androidx.lifecycle.CoroutineLiveData as i_2
import androidx.lifecycle.ViewModelStoreOwner as r0_2
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaArrayAnnotationArgument as ArrayArgument
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaEnumValueAnnotationArgument as EnumArgument
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass as BinaryClass
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames.FqNames as KnownNames
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.KotlinRetention as TargetValue
import kotlin.reflect.jvm.internal.impl.util.collectionUtils.ScopeUtilsKt
import kotlin.reflect.jvm.internal.impl.load.java.lazy.JavaResolverComponents as ScopeComponents
import kotlin.reflect.jvm.internal.impl.resolve.constants.EnumValue
import app.events.EventSource
import app.geometry.PackedSize
import app.graphics.SizeBoundFactory
import androidx.compose.ui.layout.LayoutCoordinates as Coordinates
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationTargetMapper as ArgumentMapper
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper as ArgumentNames
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaRetentionAnnotationDescriptor as EnumArgumentAnnotation
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaTargetAnnotationDescriptor as ValueArgumentAnnotation
import kotlin.reflect.jvm.internal.impl.descriptors.impl.CompositePackageFragmentProvider as CompositeProvider
import app.modules.LazyListHolder
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl as ModuleNode
import app.myplaces.PlaceViewHolder
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import app.node.RefreshableNode
import androidx.compose.runtime.snapshots.SnapshotStateObserver as StateObserver
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.JvmPackageScope as PackageScopes
import androidx.compose.ui.window.PopupLayout as PopupHost
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope as Scope
import app.bridge.ReportHelper as TicketActionRequest
import app.sheet2.MainNavigationBottomSheet
import app.state.StateEntry
import app.adapters.StopListAdapter
import flags.FeatureFlagRunnable
import util.StringUtils
import app.ticket.NewPurchaseDetails
import app.ticket.request.ChangeTicketStartRequest
import app.ticket.request.RestoreRequest
import app.ticket.request.UpdateTicketRequest
import app.ticket2.CarnetDetails
import app.ticket2.Ticket
import ui.divider.DividerItemDecoration
import viewmodels.PurchaseDetailsViewModelFactory
import app.widget.TicketWidgetFactory
import app.widget.TicketWorkerAction
import favorites.FavoriteSource
import java.time.Duration
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.fragment.ConfirmPurchaseFragment
import no.calvadex.mobile.activity.fragment.ListRealtimeFavoritesFragment
import no.calvadex.mobile.activity.fragment.ListRealtimeFragment
import no.calvadex.mobile.activity.fragment.NewPasswordFragment
import no.calvadex.mobile.activity.fragment.NewPasswordMode
import no.calvadex.mobile.activity.fragment.NewRealtimeFavoriteFragment
import no.calvadex.mobile.activity.fragment.UpdateListRequest
import no.calvadex.mobile.reise.search.stoplist.StopListActivity
import no.calvadex.mobile.restful.TraceId
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.collection.MutableVector
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDependencies
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument

/**
 * Kinds 0 through 28 each have a branch; every other value, negative ones included, reaches the
 * else branch and expects a NewRealtimeFavoriteFragment. The arity given to Lambda is 0 to match
 * Function0.
 */
class LazyFactory(val receiver: Any?, val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val descriptor = receiver as LazyAnnotationDescriptor

            // Resolves the annotation's name among the built-in classes and returns that class's
            // default type; LazyAnnotationDescriptor.lazyType uses this kind.
            descriptor.classRegistry.getBuiltInClassByFqName(descriptor.fqName).defaultType
        }

        1 -> {
            val module = receiver as ModuleNode
            // Content may only be queried after dependencies are set; otherwise this throws
            // AssertionError naming the module, before assertValid runs.
            val dependencies = module.moduleDependencies ?: throw AssertionError("Dependencies of module ${module.getName()} were not set before querying module content")
            module.assertValid()

            val modules = dependencies.allDependencies

            modules.contains(module)

            // Joins the content providers of all modules in allDependencies into one provider, in
            // that list's order; a module whose content provider is still null makes !! throw
            // NullPointerException.
            CompositeProvider(modules.map { it.contentProvider!! }, "CompositeProvider@ModuleDescriptor for ${module.getName()}")
        }

        // Forces the holder's lazy list; a value that is not a List fails the cast.
        2 -> (receiver as LazyListHolder).lazyList.value as List<*>

        3 -> {
            // Calls factory.create only for a size that is neither the all-NaN sentinel nor empty;
            // otherwise the result is null.
            val holder = receiver as SizeBoundFactory

            // 9205357640488583168 is 0x7FC000007FC00000: both packed floats are NaN.
            if ((holder.sizeState.value as PackedSize).packedValue != 9205357640488583168L &&
                !PackedSize.isEmpty((holder.sizeState.value as PackedSize).packedValue)
            ) {
                val packedValue = (holder.sizeState.value as PackedSize).packedValue
                holder.factory.create(packedValue)
            } else {
                null
            }
        }

        4 -> {
            // Null when the decoration has no drawable; otherwise the drawable's current alpha.
            val decoration = receiver as DividerItemDecoration

            (decoration.drawable.value as Drawable?)?.alpha
        }

        5 -> {
            val request = receiver as RestoreRequest

            // Message.obtain takes a Message from Android's shared pool when one is free.
            val msg = Message.obtain()
            // what 2 sets this message apart from kinds 6 to 8, which use what 1 and carry an
            // action number in their data bundle; here the request bundle itself is the data.
            msg.what = 2
            msg.data = request.toBundle()

            msg
        }

        6 -> {
            val request = receiver as TicketActionRequest

            val msg = Message.obtain()
            val data = Bundle()

            // Action 4 under TicketWorkerAction.KEY; kind 7 stores its request under the same CTSD
            // key with action 2, so the action value is what separates the two messages.
            data.putInt(TicketWorkerAction.KEY, 4)
            data.putBundle("CTSD", request.toBundle())
            msg.data = data
            msg.what = 1

            msg
        }

        7 -> {
            val request = receiver as ChangeTicketStartRequest

            val msg = Message.obtain()
            val data = Bundle()

            data.putInt(TicketWorkerAction.KEY, 2)
            data.putBundle("CTSD", request.toBundle())
            msg.data = data
            msg.what = 1

            msg
        }

        8 -> {
            val request = receiver as UpdateTicketRequest

            val msg = Message.obtain()
            val data = Bundle()

            // Action 1, with the request under its own key rather than CTSD.
            data.putInt(TicketWorkerAction.KEY, 1)
            data.putBundle("Za.i", request.toBundle())
            msg.data = data
            msg.what = 1

            msg
        }

        // Asks for the widget manager of the factory's context on each invoke; nothing is cached
        // here.
        9 -> AppWidgetManager.getInstance((receiver as TicketWidgetFactory).context)

        10 -> {
            val entry = receiver as StateEntry

            // A null value throws IllegalArgumentException before the handler runs; otherwise the
            // handler's result is the value returned.
            entry.handler.handle(entry, entry.value ?: throw IllegalArgumentException("Value should be initialized"))
        }

        11 -> {
            // Repeats until drainChanges returns false, so changes recorded during a pass
            // get another pass.
            do {
                val observer = receiver as StateObserver
                // If another pass is already sending notifications, as the flag read under this
                // lock shows, this round sends nothing and goes straight to drainPendingChanges.
                synchronized(observer.scopeMaps) {
                    if (!observer.isSendingNotifications) {
                        observer.isSendingNotifications = true
                        // The finally clears the flag even when an onChanged callback throws, so
                        // later passes are not blocked.
                        try {
                            val scopeMaps = observer.scopeMaps
                            // Only the first size entries of content are read; the backing array
                            // can be longer.
                            val size = scopeMaps.size
                            if (size > 0) {
                                val content = scopeMaps.content
                                var index = 0
                                do {
                                    val scopeMap = content[index]!!
                                    val invalidated = scopeMap.invalidatedValues
                                    val elements = invalidated.elements
                                    val metadata = invalidated.metadata
                                    // Each metadata word holds one byte per slot for a group of 8;
                                    // the last word is not scanned, and with fewer than two words
                                    // lastGroup is negative and the set is skipped.
                                    val lastGroup = metadata.size - 2
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        while (true) {
                                            var slots = metadata[group]
                                            // Skip groups that hold no element.
                                            if ((slots.inv() shl 7 and slots and -9187201950435737472L) != -9187201950435737472L) {
                                                // 8 for every group before lastGroup and 7 for
                                                // lastGroup itself: with lastGroup 2, group 0 gives
                                                // (-2).inv() = 1, ushr 31 = 0, so 8 slots; group 2
                                                // gives 0.inv() = -1, ushr 31 = 1, so 7.
                                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until slotCount) {
                                                    // Metadata bytes below 0x80 mark slots in use.
                                                    if ((slots and 0xffL) < 128L) {
                                                        // Elements are laid out 8 per group, so group 2,
                                                        // slot 3 reads element 19; each such element goes to
                                                        // the scope map's onChanged callback.
                                                        scopeMap.onChangedAction.invoke(elements[(group shl 3) + slot] as Any)
                                                    }
                                                    // Moves the next slot's metadata byte into the low 8
                                                    // bits.
                                                    slots = slots shr 8
                                                }

                                                // Only lastGroup has fewer than 8 slots, so this
                                                // ends the scan once it is done; the lastGroup check
                                                // below ends it when that group was skipped.
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }

                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }

                                    // Clearing after the callbacks reports each invalidated scope
                                    // once per pass; changes recorded later are added to the set
                                    // again by drainPendingChanges.
                                    invalidated.clear()
                                    index++
                                } while (index < size)
                            }
                        } finally {
                            observer.isSendingNotifications = false
                        }
                    }
                }
            } while ((receiver as StateObserver).drainPendingChanges())

            Unit
        }

        12 -> {
            // Only a Retention argument given as a single enum entry is mapped; any other shape,
            // or a name missing from retentionNames, yields an empty map.
            val argument = (receiver as EnumArgumentAnnotation).firstArgumentValue
            val enumArgument = argument as? EnumArgument

            val target = if (enumArgument != null) retentionNames[enumArgument.entryName?.asString()] as TargetValue? else null
            // The enum value names the AnnotationRetention entry that has the mapped Kotlin
            // retention's name.
            val value = if (target != null) EnumValue(ClassId.topLevel(KnownNames.annotationRetention), Name.identifier(target.name)) else null

            // The single key is the mapper's name for the retention value argument.
            if (value != null) mapOf(ArgumentNames.INSTANCE.`getRETENTION_ANNOTATION_VALUE$descriptors_jvm`() to value) else emptyMap<Any?, Any?>()
        }

        13 -> {
            val argument = (receiver as ValueArgumentAnnotation).firstArgumentValue

            // An array argument passes all its elements to the target mapper and a lone enum
            // argument is wrapped in a one-element list; any other argument, or none, leaves the
            // map empty.
            val value = when (argument) {
                is ArrayArgument -> ArgumentMapper.INSTANCE.`mapJavaTargetArguments$descriptors_jvm`(argument.elements)
                is EnumArgument -> ArgumentMapper.INSTANCE.`mapJavaTargetArguments$descriptors_jvm`(listOf(argument))
                else -> null
            }

            if (value != null) mapOf(ArgumentNames.INSTANCE.`getTARGET_ANNOTATION_ALLOWED_TARGETS$descriptors_jvm`() to value) else emptyMap<Any?, Any?>()
        }

        // Drops the live data's reference to its block runner and returns Unit.
        14 -> {
            (receiver as i_2<*>).runner = null
            Unit
        }

        15 -> (receiver as r0_2).savedStateHandlesVM

        16 -> {
            // True only when the popup's parent coordinates exist and are attached and
            // popupContentSize is set; any missing piece gives false.
            val host = receiver as PopupHost

            (host.parentCoordinates?.takeIf(Coordinates::isAttached)?.takeIf { host.popupContentSize != null } != null)
        }

        17 -> {
            val group = receiver as PackageScopes

            // One package-part scope is made per binary class of the fragment; a null result is
            // skipped, and listOfNonEmptyScopes then drops empty ones before the array is built.
            val scopes = ArrayList<Scope>()
            for (binaryClass in (group.fragment.`getBinaryClasses$descriptors_jvm`() as Map<*, *>).values) {
                val scope = (group.context.components as ScopeComponents).deserializedDescriptorResolver.createKotlinPackagePartScope(group.fragment, binaryClass as BinaryClass)
                if (scope != null) {
                    scopes.add(scope)
                }
            }

            ScopeUtilsKt.listOfNonEmptyScopes(scopes).toTypedArray()
        }

        18 -> {
            val activity = receiver as StopListActivity

            // Each invoke builds a new adapter with a fresh TraceId from the prefixed builder, and
            // the activity becomes its listener.
            StopListAdapter(
                activity,
                activity.db,
                TraceId(StringUtils.build(StringBuilder("kkdroid-")))
            ).apply {
                listener = activity
            }
        }

        19 -> {
            // Each invoke shows a new sheet under the same fragment tag; the result is Unit.
            MainNavigationBottomSheet().show((receiver as MainActivity).getSupportFragmentManager(), "main_navigation_bottom_sheet_menu")
        }

        20 -> {
            val ticket = receiver as Ticket

            // A null count gives null. Otherwise a missing duration becomes one hour and missing
            // entries an empty list: count 10 with no duration and no entries gives
            // CarnetDetails(10, 1 hour, []).
            ticket.count?.let {
                CarnetDetails(
                    it.toInt(),
                    ticket.duration ?: Duration.ofHours(1),
                    ticket.entries ?: emptyList()
                )
            }
        }

        // The root view must be a ConstraintLayout; its context is returned.
        21 -> ((receiver as PlaceViewHolder).binding.root as ConstraintLayout).context

        22 -> {
            (receiver as RefreshableNode).refresh()
            Unit
        }

        23 -> {
            val source = receiver as EventSource

            // trySend's result is discarded, so a send that fails is not reported.
            source.events.trySend(Unit)
            Unit
        }

        24 -> {
            val fragment = receiver as ConfirmPurchaseFragment

            // Requires the purchase details bundle in the activity's intent; a missing activity,
            // intent or extra throws IllegalStateException.
            PurchaseDetailsViewModelFactory(
                fragment.activity?.intent?.getBundleExtra("P8.h")?.let(::NewPurchaseDetails) ?: throw IllegalStateException()
            )
        }

        // The runnable's payload must be an UpdateListRequest; its onUpdate runs and Unit is
        // returned.
        25 -> {
            val runnable = receiver as FeatureFlagRunnable
            (runnable.payload as UpdateListRequest).onUpdate.invoke()
            Unit
        }

        26 -> {
            val fragment = receiver as ListRealtimeFavoritesFragment

            // A missing activity, intent or extra falls back to UNKNOWN; a present name goes to
            // FavoriteSource.valueOf as is.
            fragment.activity?.intent?.getStringExtra(FavoriteSource.EXTRA_KEY)?.let { name ->
                FavoriteSource.valueOf(name)
            } ?: FavoriteSource.UNKNOWN
        }

        27 -> {
            val fragment = receiver as ListRealtimeFragment

            // Same lookup as kind 26, for the realtime list fragment.
            fragment.activity?.intent?.getStringExtra(FavoriteSource.EXTRA_KEY)?.let { name ->
                FavoriteSource.valueOf(name)
            } ?: FavoriteSource.UNKNOWN
        }

        28 -> {
            val fragment = receiver as NewPasswordFragment

            // Unlike kinds 26 and 27 there is no fallback: without the mode extra this throws
            // IllegalStateException.
            fragment.activity?.intent?.getStringExtra(NewPasswordMode.EXTRA_MODE)?.let { name ->
                NewPasswordMode.valueOf(name)
            } ?: throw IllegalStateException()
        }
        else -> {
            val fragment = receiver as NewRealtimeFavoriteFragment

            // Same lookup as kinds 26 and 27.
            fragment.activity?.intent?.getStringExtra(FavoriteSource.EXTRA_KEY)?.let { name ->
                FavoriteSource.valueOf(name)
            } ?: FavoriteSource.UNKNOWN
        }
    }
}

// Library members the builders above read although their libraries keep them private. They are
// reached by reflection.

private fun field(owner: Class<*>, name: String): Field =
    owner.getDeclaredField(name).apply { isAccessible = true }

/**
 * getDeclaredMethod and getDeclaredField find only members declared on owner itself, and methods
 * only without parameters; each call repeats the lookup and makes the member accessible.
 */
private fun method(owner: Class<*>, name: String): Method =
    owner.getDeclaredMethod(name).apply { isAccessible = true }

private fun Method.call(target: Any?): Any? =
    try {
        // A member that throws surfaces wrapped in InvocationTargetException; rethrowing
        // targetException gives callers the member's own exception.
        invoke(target)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }

/** The module's dependencies; null until they are set. */
private val ModuleNode.moduleDependencies: ModuleDependencies?
    get() = field(ModuleNode::class.java, "dependencies").get(this) as ModuleDependencies?

/** The provider of the packages declared in the module itself; null until it is initialized. */
private val ModuleNode.contentProvider: PackageFragmentProvider?
    get() = field(ModuleNode::class.java, "packageFragmentProviderForModuleContent").get(this) as PackageFragmentProvider?

/** The observer's scope maps, one per onChanged callback. Also the lock for its notification pass. */
@Suppress("UNCHECKED_CAST")
private val StateObserver.scopeMaps: MutableVector<Any>
    get() = field(StateObserver::class.java, "observedScopeMaps").get(this) as MutableVector<Any>

/** Whether the observer is sending change notifications now. */
private var StateObserver.isSendingNotifications: Boolean
    get() = field(StateObserver::class.java, "sendingNotifications").getBoolean(this)
    set(value) = field(StateObserver::class.java, "sendingNotifications").setBoolean(this, value)

/** Records the pending snapshot changes in the scope maps; true when some scope was invalidated. */
private fun StateObserver.drainPendingChanges(): Boolean =
    method(StateObserver::class.java, "drainChanges").call(this) as Boolean

/** The scopes of an observer's scope map that a change invalidated. */
@Suppress("UNCHECKED_CAST")
private val Any.invalidatedValues: MutableScatterSet<Any>
    get() = field(javaClass, "invalidated").get(this) as MutableScatterSet<Any>

/** The callback an observer's scope map calls for each invalidated scope. */
@Suppress("UNCHECKED_CAST")
private val Any.onChangedAction: (Any) -> Unit
    get() = field(javaClass, "onChanged").get(this) as (Any) -> Unit

/** The annotation's first argument; null when it has none. */
private val JavaAnnotationDescriptor.firstArgumentValue: JavaAnnotationArgument?
    get() = field(JavaAnnotationDescriptor::class.java, "firstArgument").get(this) as JavaAnnotationArgument?

/** The Kotlin retentions by the names of Java's RetentionPolicy entries. */
@Suppress("UNCHECKED_CAST")
private val retentionNames: Map<String, TargetValue>
    get() = field(ArgumentMapper::class.java, "retentionNameList").get(null) as Map<String, TargetValue>

/** The runner of the live data's block; null once the block has completed. */
private var i_2<*>.runner: Any?
    get() = field(i_2::class.java, "blockRunner").get(this)
    set(value) = field(i_2::class.java, "blockRunner").set(this, value)

/** The coordinates of the layout the popup is anchored to; null until it is placed. */
private val PopupHost.parentCoordinates: Coordinates?
    get() = method(PopupHost::class.java, "getParentLayoutCoordinates").call(this) as Coordinates?

/** The Java package fragment whose members the scope holds. */
private val PackageScopes.fragment: LazyJavaPackageFragment
    get() = field(PackageScopes::class.java, "packageFragment").get(this) as LazyJavaPackageFragment

/** The resolver context the scope was made in. */
private val PackageScopes.context: LazyJavaResolverContext
    get() = field(PackageScopes::class.java, "c").get(this) as LazyJavaResolverContext

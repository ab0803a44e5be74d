/*
 * Runs one of many unrelated jobs, chosen by caseIndex, each time it is invoked; each case casts
 * target to the type it needs, so a target of the wrong type throws ClassCastException. Cases 0 to
 * 25 each have their own job, and every other index, negatives included, returns a fused location
 * client for a DeparturesActivity. Cases kept only for their effect return Unit. The top-level
 * helpers below the class reach library members, many of them through Java reflection. A missing
 * member therefore fails while running, with a reflection exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class, com.apollographql.apollo3.annotations.ApolloInternal::class)

package no.calvadex.mobile.activity.fragment

import no.calvadex.mobile.R
import androidx.compose.ui.node.currentValueOf
import no.calvadex.mobile.activity.fragment.replaceTypeArguments as replace
import androidx.compose.ui.focus.requestFocus
import androidx.compose.ui.focus.findChildCorrespondingToFocusEnter
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import com.google.android.gms.location.LocationServices

import java.io.File
import java.lang.reflect.Modifier

import kotlin.jvm.internal.Lambda
import androidx.compose.animation.core.durationScale
import kotlin.math.roundToInt

import gradient.GradientStyle
import app.ui3.fragment
import androidx.compose.ui.node.requireView
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.collection.mutableVectorOf
import app.model.parcel.PickDateArgs
import refresh.Refresher
import app.routecard.RouteSelectionView as RouteInputHost
import okio.buffer
import app.routecard.RouteSelectionView as RouteInputView
import app.routecard.RouteCardClickListener as RouteInputAction
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.reise.departures.DeparturesActivity
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView

/**
 * Holds the target and the case index for invoke. The Lambda arity of 0 matches Function0, so an
 * instance can go wherever a no-argument function is expected.
 */
class DispatchingLambda(@JvmField val target: Any?, @JvmField val caseIndex: Int) : Lambda<Any?>(0), Function0<Any?> {
	override fun invoke(): Any? {
		// Unit is the value returned by every case that runs only for its effect.
		val res = Unit

		when (caseIndex) {
			0 -> {
				val fragment = target as PickDateFragment
				// Reads the bundle stored under the Q8.D key in the hosting activity's intent. If
				// the activity, intent, extras or bundle is missing, the case throws
				// IllegalStateException and never returns null.
				val b = fragment.activity?.intent?.extras?.getBundle("Q8.D")
				return b?.let { PickDateArgs(it) } ?: throw IllegalStateException()
			}
			1 -> {
				(target as TicketMachineFragment).onModuleUpdated()
				return res
			}
			2 -> {
				val state = target as vectorgraphics.H_2
				// Raises h by one only while it equals k_2. With k_2 at 5 and h at 5, h becomes 6,
				// and later calls leave it at 6 until k_2 changes.
				if (state.k_2 == state.h.j()) {
					state.h.k(state.h.j() + 1)
				}
				return res
			}
			3 -> {
				// The cast is unchecked, so an array of any object type works, and its iterator
				// yields the elements in index order.
				@Suppress("UNCHECKED_CAST")
				return (target as Array<Any?>).iterator()
			}
			4 -> {
				return (target as Iterable<*>).iterator()
			}
			5 -> {
				val holder = target as C7.t_2
				// The SQL text from holder.b() is compiled on the database held in holder.b, and
				// this happens again on every call.
				val argument = holder.b()
				return (holder.b as androidx.room.RoomDatabase).e(argument)
			}
			6 -> {
				// Writes the body into a counting sink and returns the number of bytes written
				val buffer = okio.blackholeSink()
				val countingSink = r3.a_2(buffer)
				val sink = countingSink.buffer()
				val body = target as r3.f_2
				body.d(sink)
				// The buffered sink keeps written bytes until it is flushed. The flush must
				// therefore come before e is read, or the count misses the bytes still in the
				// buffer.
				sink.flush()
				val byteCount = countingSink.e
				val iterator = body.a.values.iterator()
				if (iterator.hasNext()) {
					Y1.i_2.t(iterator.next())
					throw NullPointerException()
				}
				return byteCount
			}
			7 -> {
				// Copies every non-static property holder of the options into a new, locked instance
				val renderer = target as r7.g_2
				val real = renderer.a_3
				val real2 = r7.k()

				// Only fields declared on r7.k itself are visited, not inherited ones. Static
				// fields are skipped because they hold no value for a single instance.
				val fields = r7.k::class.java.declaredFields
				for (field in fields) {
					if ((field.modifiers and Modifier.STATIC) != 0) continue
					// The fields are private, so access is opened before the value is read from
					// real and written into real2.
					field.isAccessible = true
					val value = field.get(real)
					val real3 = (value as? r7.j<*>)
					if (real3 != null) {
						field.name.startsWith("is")
						val getName = "get" + field.name.replaceFirstChar { it.uppercaseChar() }
						kotlin.jvm.internal.PropertyReference1Impl(r7.k::class, field.name, getName)
						// The field in real2 gets a new r7.j built from the old holder's a value
						// and from real2, so the two instances do not share these holders. Fields
						// holding anything else keep real2's own values.
						field[real2] = r7.j(real3.a, real2)
					}
				}
				// Adding a list to a set builds a new set, so the set returned by j() is left as
				// it was; the larger set is then stored on real2 through l.
				val modes = real2.j() + listOf(kotlin.reflect.jvm.internal.impl.builtins.StandardNames.FqNames.extensionFunctionType, kotlin.reflect.jvm.internal.impl.builtins.StandardNames.FqNames.contextFunctionTypeParams)
				real2.l(modes)

				// a is set only after every copy and the l call. The returned r7.g_2 is built from
				// real2, and real is only read.
				real2.a = true
				return r7.g_2(real2)
			}
			8 -> {
				// b() reads a private field declared on StarProjectionImpl. A target of any other
				// TypeProjection class makes that field read throw IllegalArgumentException.
				return (target as kotlin.reflect.jvm.internal.impl.types.TypeProjection).b()
			}
			9 -> {
				val view = target as RealtimeFavoritesView
				// The dialog controller's fragment must be a FragmentControllerBase, or the cast
				// throws ClassCastException; case 10 does the same for the nearby view.
				return view.dialogController.fragment as FragmentControllerBase
			}
			10 -> {
				val view = target as RealtimeNearbyView
				return view.dialogController.fragment as FragmentControllerBase
			}
			11 -> {
				return (target as u0.d_2).c
			}
			12 -> {
				return (target as u0.g_2).J0()
			}
			13 -> {
				val literalType = target as u7.m_2
				// The list always starts with the built-in Comparable type, with its argument
				// replaced by d under in variance.
				val comparable = literalType.b.m().j("Comparable").j()
				val filter = mutableListOf(
					comparable.replace(
						newArguments = ib.a_2.V(kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl(kotlin.reflect.jvm.internal.impl.types.Variance.IN_VARIANCE, literalType.d))
					)
				)
				val module = literalType.b
				// Each primitive type is fetched separately. s returns null when the built-ins
				// lack that type, and the null becomes an IllegalStateException that names the
				// getter.
				val intType = module.m().s(kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType.INT)
				if (intType == null) {
					throw IllegalStateException("@NotNull method kotlin/reflect/jvm/internal/impl/builtins/KotlinBuiltIns.getIntType must not return null")
					throw NullPointerException()
				}
				val longType = module.m().s(kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType.LONG)
				if (longType == null) {
					throw IllegalStateException("@NotNull method kotlin/reflect/jvm/internal/impl/builtins/KotlinBuiltIns.getLongType must not return null")
					throw NullPointerException()
				}
				val byteType = module.m().s(kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType.BYTE)
				if (byteType == null) {
					throw IllegalStateException("@NotNull method kotlin/reflect/jvm/internal/impl/builtins/KotlinBuiltIns.getByteType must not return null")
					throw NullPointerException()
				}
				val shortType = module.m().s(kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType.SHORT)
				if (shortType == null) {
					throw IllegalStateException("@NotNull method kotlin/reflect/jvm/internal/impl/builtins/KotlinBuiltIns.getShortType must not return null")
					throw NullPointerException()
				}
				val primitiveTypes = listOf(intType, longType, byteType, shortType)
				if (!primitiveTypes.isEmpty()) {
					// Int, Long, Byte and Short are checked in that order. Number is added at the
					// first one found in c and the list is returned at once, so Number appears at
					// most once. If c holds Int and Long, the result is Comparable then Number; if
					// c holds none of the four, Comparable is returned alone.
					for (type in primitiveTypes) {
						if (literalType.c.contains(type)) {
							val number = module.m().j("Number").j()
							if (number == null) {
								throw IllegalStateException("@NotNull method kotlin/reflect/jvm/internal/impl/builtins/KotlinBuiltIns.getNumberType must not return null")
								throw NullPointerException()
							}
							filter.add(number)
							return filter
						}
					}
				}
				return filter
			}
			14 -> {
				return RouteInputAction(target as RouteInputHost, 1)
			}
			15 -> {
				// Swap origin and destination
				val _this = target as RouteInputView
				val enteredRoute = _this.enteredRoute
				// origin is read before changeOrigin overwrites it. A route from A to B becomes B
				// to A, and updateRoute runs only after both ends have changed, with isSwapping
				// cleared last.
				val origin = enteredRoute.origin
				enteredRoute.changeOrigin(enteredRoute.destination)
				enteredRoute.changeDestination(origin)
				_this.updateRoute()
				_this.isSwapping = false
				return res
			}
			16 -> {
				Refresher.refresh(target as Refresher)
				return res
			}
			17 -> {
				// Gradient colors: base, highlight, highlight, base, each scaled by the alpha factor
				val colors = IntArray(4)
				val style = target as GradientStyle
				val baseColor = style.baseColor
				val targetAlpha = style.alpha
				// Only alpha is scaled, and red, green and blue stay as they are. With a base
				// alpha of 200 and style.alpha of 0.5 the result is 100; with 255 and 0.5, 127.5
				// rounds to 128. A NaN style.alpha makes roundToInt throw
				// IllegalArgumentException.
				val color =
					Color.argb(
						(Color.alpha(baseColor) * targetAlpha).roundToInt(),
						Color.red(baseColor),
						Color.green(baseColor),
						Color.blue(baseColor)
					)
				colors[0] = color
				val highlightColor = style.highlightColor
				val highlight =
					Color.argb(
						(Color.alpha(highlightColor) * targetAlpha).roundToInt(),
						Color.red(highlightColor),
						Color.green(highlightColor),
						Color.blue(highlightColor)
					)
				colors[1] = highlight
				colors[2] = highlight
				colors[3] = color
				return colors
			}
			18 -> {
				val transition = target as androidx.compose.animation.core.Transition<*>
				val postExit = x.l_2.PostExit
				// True only when the current state and the target state both equal PostExit; a
				// transition still heading there, or leaving it, gives false. d reads targetState
				// at the moment of the comparison.
				return transition.b() == postExit && transition.d.value == postExit
			}
			19 -> {
				val config = target as androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper

				// The no-backup path is used only when a name is set and useNoBackupDirectory is
				// true; a name app.db then becomes an absolute path to app.db inside
				// noBackupFilesDir. Otherwise the name is passed on unchanged, null included.
				var builder: SQLiteOpenHelper = if (config.e != null && config.j) {
					frameworkOpenHelper(
						config.b,
						File(config.b.noBackupFilesDir, config.e).absolutePath,
						newDBRefHolder(),
						config.f,
						config.m
					)
				} else {
					frameworkOpenHelper(
						config.b,
						config.e,
						newDBRefHolder(),
						config.f,
						config.m
					)
				}

				// Write-ahead logging is set on the helper before it is returned. This case only
				// builds the helper and does not open the database.
				builder.setWriteAheadLoggingEnabled(config.t)

				return builder
			}
			20 -> {
				return (target as kotlinx.coroutines.CoroutineScope).coroutineContext.durationScale
			}
			21 -> {
				val view = target as androidx.compose.foundation.AbstractClickableNode
				// A scrollable container found by Compose's own check settles the answer as true.
				// The enclosing Android views are asked only when no such container is found.
				val modifier = view.inScrollableContainer()

				if (!modifier) {
					var child: ViewParent? = view.requireView().parent
					// Walks up through ViewGroup parents and returns true at the first one that
					// delays its children's pressed state. The walk stops at null or at the first
					// parent that is not a ViewGroup, and the answer is then false.
					while (child != null && child is ViewGroup) {
						if (child.shouldDelayChildPressedState()) {
							return true
						}

						child = child.parent
					}

					return false
				}
				return true
			}
			22 -> {
				// Find the first focus target among the node and its delegates, else among its children
				val owner = target as androidx.compose.ui.focus.FocusRequesterModifierNode
				// Phase one starts at the owner's own node. node becomes null once that node and
				// its delegates have all been searched and mutableVector is empty, and phase two
				// then searches the children.
				var node: androidx.compose.ui.Modifier.Node? = owner.node
				var mutableVector: MutableVector<androidx.compose.ui.Modifier.Node>? = null
				while (true) {
					// Passed to findChildCorrespondingToFocusEnter, where it requests focus on
					// whichever child that call picks.
					val focusFlags: (androidx.compose.ui.focus.FocusTargetNode) -> Boolean = { it.requestFocus() }
					if (node == null) {
						val root = owner.node
						// The child search needs an attached root and throws otherwise. It is
						// seeded with root.child, or with the root's layout-node children when
						// root.child is null.
						if (!root.isAttached) {
							throw IllegalStateException("visitChildren called on an unattached node")
						}
						val branches = mutableVectorOf<androidx.compose.ui.Modifier.Node>()
						val firstChild = root.child
						if (firstChild == null) {
							addLayoutNodeChildren(branches, root)
						} else {
							branches.b(firstChild)
						}
						while (branches.l()) {
							// n(f - 1) removes the last entry, so branches works as a stack and
							// the branch pushed most recently is searched first.
							var branch: androidx.compose.ui.Modifier.Node? = branches.n(branches.f - 1) as androidx.compose.ui.Modifier.Node
							// When no node in this branch's chain has the 0x400 bit in
							// aggregateChildKindSet, the chain is skipped and only its layout-node
							// children are pushed.
							if ((branch!!.aggregateChildKindSet and 0x400) == 0) {
								addLayoutNodeChildren(branches, branch)
								continue
							}
							while (branch != null) {
								// The first node in the chain with the 0x400 bit in kindSet is
								// resolved through its delegates. The break after it means nothing
								// further along this branch is searched or pushed.
								if ((branch.kindSet and 0x400) != 0) {
									var candidate: androidx.compose.ui.Modifier.Node? = branch
									var delegates: MutableVector<androidx.compose.ui.Modifier.Node>? = null
									while (candidate != null) {
										if (candidate is androidx.compose.ui.focus.FocusTargetNode) {
											// A focus target that can take focus is asked for it
											// directly. One that cannot passes focus to the child
											// that findChildCorrespondingToFocusEnter picks for
											// the Enter direction.
											return if (candidate.fetchFocusProperties().canFocus) {
												candidate.requestFocus()
											} else {
												candidate.findChildCorrespondingToFocusEnter(androidx.compose.ui.focus.FocusDirection.Enter, focusFlags)
											}
										}
										// Delegates are resolved as in phase one below: a single
										// matching delegate replaces candidate, and two or more go
										// onto delegates and are popped last-first.
										if ((candidate.kindSet and 0x400) != 0 && candidate is androidx.compose.ui.node.DelegatingNode) {
											var delegate = candidate.delegate
											var count = 0
											while (delegate != null) {
												if ((delegate.kindSet and 0x400) != 0) {
													count++
													if (count == 1) {
														candidate = delegate
													} else {
														if (delegates == null) {
															delegates = mutableVectorOf<androidx.compose.ui.Modifier.Node>()
														}
														if (candidate != null) {
															delegates.b(candidate)
															candidate = null
														}
														delegates.b(delegate)
													}
												}
												delegate = delegate.child
											}
											if (count == 1) {
												continue
											}
										}
										candidate = popNode(delegates)
									}
									break
								}
								branch = branch.child
							}
						}
						// No focus target was found anywhere under the owner, so nothing received
						// focus.
						return false
					}
					if (node is androidx.compose.ui.focus.FocusTargetNode) {
						return if (node.fetchFocusProperties().canFocus) {
							node.requestFocus()
						} else {
							node.findChildCorrespondingToFocusEnter(androidx.compose.ui.focus.FocusDirection.Enter, focusFlags)
						}
					}
					if ((node.kindSet and 0x400) != 0 && node is androidx.compose.ui.node.DelegatingNode) {
						// Find delegate nodes and visit them instead of the delegating node itself
						var delegate = node.delegate
						var count = 0
						while (delegate != null) {
							// Suppose delegates D1, D2 and D3, in chain order, all have the bit.
							// At count 1, node becomes D1. At count 2, D1 is pushed, node is
							// cleared and D2 is pushed. At count 3, D3 is pushed. The vector then
							// holds D1, D2, D3, and the pop takes D3 first.
							if ((delegate.kindSet and 0x400) != 0) {
								count++
								if (count == 1) {
									node = delegate
								} else {
									if (mutableVector == null) {
										mutableVector = mutableVectorOf<androidx.compose.ui.Modifier.Node>()
									}
									if (node != null) {
										mutableVector.b(node)
										node = null
									}
									mutableVector.b(delegate)
								}
							}
							delegate = delegate.child
						}
						// With exactly one matching delegate, node already points at it, and the
						// loop checks it again without popping.
						if (count == 1) {
							continue
						}
					}
					// When no single delegate took node's place, the next node comes off the
					// vector. It is null when the vector is empty or was never made, and that
					// moves the search to the children.
					node = popNode(mutableVector)
				}
			}
			23 -> {
				val outerWrapper: androidx.compose.ui.layout.LayoutNodeSubcompositionsState = (target as z0.X_2).a()
				val root = outerWrapper.b
				val alignmentLinesCount = root.p().size
				// When reusableCount differs from the number of the root's folded children, every
				// slot state is marked to recompose. When the two counts are equal, the case
				// changes nothing.
				if (outerWrapper.G != alignmentLinesCount) {
					val iterator = outerWrapper.n.iterator()
					while (iterator.hasNext()) {
						// cast throws ClassCastException for any map value that is not a slot
						// state.
						nodeStateClass.cast(iterator.next().value).forceRecompose = true
					}
					// A remeasure of the root is requested only when no measure is already
					// pending.
					if (!root.Q.d) {
						androidx.compose.ui.node.LayoutNode.T(root, false, 3)
					}
				}

				return res
			}
			24 -> {
				val scope = target as z7.h_2
				val declared = scope.h()
				val overrides = ArrayList<kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor>(3)
				// Gathers every descriptor that ib.c_2.j gives for each supertype's member scope,
				// then keeps only the callable ones.
				val supertypes = scope.b.w().p()
				val members = ArrayList<Any?>()
				for (supertype in supertypes) {
					members.addAll(ib.c_2.j(supertype.v0(), null, 3))
				}
				val callables = ArrayList<kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor>()
				for (member in members) {
					if (member is kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor) {
						callables.add(member)
					}
				}
				// LinkedHashMap keeps first-seen order, so the name groups are handled in the
				// order the names first appear across the supertypes.
				val byName = LinkedHashMap<p7.f_2, MutableList<kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor>>()
				for (member in callables) {
					byName.getOrPut(member.name) { ArrayList() }.add(member)
				}
				for ((name, group) in byName) {
					// Within one name, functions and properties form separate groups. A fun foo
					// and a val foo from supertypes are therefore never matched against each
					// other.
					val byKind = LinkedHashMap<Boolean, MutableList<kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor>>()
					for (member in group) {
						val isFunction = member is kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
						byKind.getOrPut(isFunction) { ArrayList() }.add(member)
					}
					for ((isFunction, sameKind) in byKind) {
						val strategy = kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil.DEFAULT
						// Only function groups are matched against this scope's declared functions
						// of the same name; property groups get an empty list.
						val fromCurrent: Collection<Any?> = if (isFunction) {
							val matching = ArrayList<Any?>()
							for (function in declared) {
								if ((function as kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor).name == name) {
									matching.add(function)
								}
							}
							matching
						} else {
							emptyList()
						}
						// Every group's call gets a strategy built from the same overrides list
						// and scope. Once all groups have run, the result is declared followed by
						// P7.k.e(overrides).
						strategy.generateOverridesInFunctionGroup(name, sameKind, fromCurrent, scope.b, z7.g_2(overrides, scope))
					}
				}
				return declared + P7.k.e(overrides)
			}
			25 -> {
				val _this = target as z7.s_2
				// b is the scope's private workerScope, and its listing passes through the private
				// substitute method before it is returned.
				return _this.i(ib.c_2.j(_this.b, null, 3))
			}
			else -> {
				val activity = target as DeparturesActivity
				// Reached for any caseIndex not matched above, negative values included.
				return LocationServices.getFusedLocationProviderClient(activity)
			}
		}
	}
}

// The node walk's own helpers in Compose are private to their file, so they are reached by
// reflection through the accessors that file exports for its inline callers.
private val delegatableNodes: Class<*> = Class.forName("androidx.compose.ui.node.DelegatableNodeKt")

/** Pushes the children of [node]'s layout node onto [branches], as the walk does. */
private fun addLayoutNodeChildren(branches: Any?, node: androidx.compose.ui.Modifier.Node) {
    // The accessor is looked up again on every call and invoked as a static method with no
    // receiver. Anything it throws arrives wrapped in InvocationTargetException.
    delegatableNodes.getMethod("access\$addLayoutNodeChildren", androidx.compose.runtime.collection.MutableVector::class.java, androidx.compose.ui.Modifier.Node::class.java)
        .invoke(null, branches, node)
}

/** Takes the last node off [vector]; null when there is no vector or it is empty. */
private fun popNode(vector: Any?): androidx.compose.ui.Modifier.Node? =
    delegatableNodes.getMethod("access\$pop", androidx.compose.runtime.collection.MutableVector::class.java)
        .invoke(null, vector) as androidx.compose.ui.Modifier.Node?

// The cases below run library code that the shrinker merged into this class; they read the
// library classes under their compiled-form member names. Where the library keeps a member to
// itself, it is reached by reflection.

/** kotlin-reflect's `replace` of a type's arguments (a Java static there), keeping its attributes. */
internal fun kotlin.reflect.jvm.internal.impl.types.SimpleType.replaceTypeArguments(
    newArguments: List<kotlin.reflect.jvm.internal.impl.types.TypeProjection>,
): kotlin.reflect.jvm.internal.impl.types.SimpleType =
    kotlin.reflect.jvm.internal.impl.types.TypeSubstitutionKt.replace(this, newArguments, attributes)

/**
 * getDeclaredField sees only fields declared on this exact class, not inherited ones. It throws
 * NoSuchFieldException when the name is absent, and the lookup is repeated on every call.
 */
private fun Class<*>.privateField(name: String): java.lang.reflect.Field =
    getDeclaredField(name).apply { isAccessible = true }

/**
 * Only a method declared on this exact class with exactly these parameter types matches.
 */
private fun Class<*>.privateMethod(name: String, vararg parameterTypes: Class<*>): java.lang.reflect.Method =
    getDeclaredMethod(name, *parameterTypes).apply { isAccessible = true }

// Case 2: the vector painter's draw count and invalidation counter.
private val androidx.compose.ui.graphics.vector.VectorPainter.k_2: Int
    get() = androidx.compose.ui.graphics.vector.VectorPainter::class.java.privateField("drawCount").getInt(this)

/**
 * Returns the stored state object itself, so writes through k change the painter's own counter.
 */
private val androidx.compose.ui.graphics.vector.VectorPainter.h: androidx.compose.runtime.MutableIntState
    get() = androidx.compose.ui.graphics.vector.VectorPainter::class.java
        .privateField("invalidateCount\$delegate").get(this) as androidx.compose.runtime.MutableIntState

private fun androidx.compose.runtime.MutableIntState.j(): Int = intValue

/**
 * Writing intValue is a snapshot state write, so readers of the counter are notified like any
 * other Compose state change.
 */
private fun androidx.compose.runtime.MutableIntState.k(value: Int) {
    intValue = value
}

// Case 6: the upload body's parts before the files, and its files.
private fun com.apollographql.apollo3.api.http.UploadsHttpBody.d(sink: okio.BufferedSink) {
    // Calls the private writeBoundaries with false as its flag; anything it throws arrives wrapped
    // in InvocationTargetException.
    com.apollographql.apollo3.api.http.UploadsHttpBody::class.java
        .privateMethod("writeBoundaries", okio.BufferedSink::class.java, Boolean::class.javaPrimitiveType!!)
        .invoke(this, sink, false)
}

/**
 * The cast is unchecked, so the key and value types of the map are not verified here.
 */
@Suppress("UNCHECKED_CAST")
private val com.apollographql.apollo3.api.http.UploadsHttpBody.a: Map<String, com.apollographql.apollo3.api.Upload>
    get() = com.apollographql.apollo3.api.http.UploadsHttpBody::class.java.privateField("uploads")
        .get(this) as Map<String, com.apollographql.apollo3.api.Upload>

// Case 7: the renderer's options, their excluded annotation classes and lock, and an option's value.
private val kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl.a_3:
    kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl
    get() = options

private fun kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl.j():
    Set<kotlin.reflect.jvm.internal.impl.name.FqName> = excludedTypeAnnotationClasses

private fun kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl.l(
    classes: Set<kotlin.reflect.jvm.internal.impl.name.FqName>,
) {
    excludedTypeAnnotationClasses = classes
}

/**
 * Only the write goes through reflection; the read uses the public isLocked.
 */
private var kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl.a: Boolean
    get() = isLocked
    set(value) {
        kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl::class.java
            .privateField("isLocked").setBoolean(this, value)
    }

/**
 * Reads the stored value field directly, so neither a getValue call nor a property reference is
 * needed.
 */
private val kotlin.properties.ObservableProperty<*>.a: Any?
    get() = kotlin.properties.ObservableProperty::class.java.privateField("value").get(this)

// Case 8: a star projection's type, from its type parameter.
private fun kotlin.reflect.jvm.internal.impl.types.TypeProjection.b(): kotlin.reflect.jvm.internal.impl.types.KotlinType {
    // The projection must be a StarProjectionImpl. The type is then derived from its stored type
    // parameter.
    val parameter = kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl::class.java
        .privateField("typeParameter").get(this) as kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
    return kotlin.reflect.jvm.internal.impl.types.StarProjectionImplKt.starProjectionType(parameter)
}

// Case 13: an integer literal type's module, possible types and own type, and the built-ins.
private val kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerLiteralTypeConstructor.b:
    kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
    get() = kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerLiteralTypeConstructor::class.java
        .privateField("module").get(this) as kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

private val kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerLiteralTypeConstructor.c:
    Set<kotlin.reflect.jvm.internal.impl.types.KotlinType>
    get() = possibleTypes

private val kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerLiteralTypeConstructor.d:
    kotlin.reflect.jvm.internal.impl.types.SimpleType
    get() = kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerLiteralTypeConstructor::class.java
        .privateField("type").get(this) as kotlin.reflect.jvm.internal.impl.types.SimpleType

private fun kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor.m():
    kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns = builtIns

/**
 * Looks up a built-in class by its short name, such as Comparable or Number in case 13. Any
 * failure of the method arrives wrapped in InvocationTargetException.
 */
private fun kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns.j(
    name: String,
): kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor =
    kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns::class.java
        .privateMethod("getBuiltInClassByName", String::class.java)
        .invoke(this, name) as kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

private fun kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor.j():
    kotlin.reflect.jvm.internal.impl.types.SimpleType = defaultType

/**
 * Null when the built-ins have no type for that primitive; case 13 turns that null into an
 * IllegalStateException.
 */
private fun kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns.s(
    type: kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType,
): kotlin.reflect.jvm.internal.impl.types.SimpleType? = getPrimitiveKotlinType(type)

// Case 18: a transition's current state, and its target state as a state.
private fun androidx.compose.animation.core.Transition<*>.b(): Any? = currentState

/**
 * A new State object is made on every read, and its value reads targetState when it is asked for,
 * not when the object was made.
 */
private val androidx.compose.animation.core.Transition<*>.d: androidx.compose.runtime.State<Any?>
    get() = object : androidx.compose.runtime.State<Any?> {
        override val value: Any?
            get() = targetState
    }

// Case 24: a given-functions scope's own functions and class, and the types and scopes above it.
@Suppress("UNCHECKED_CAST")
private fun kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope.h():
    List<kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor> =
    kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope::class.java
        .privateMethod("computeDeclaredFunctions")
        .invoke(this) as List<kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor>

private val kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope.b:
    kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
    get() = kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope::class.java
        .privateMethod("getContainingClass")
        .invoke(this) as kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

private fun kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor.w():
    kotlin.reflect.jvm.internal.impl.types.TypeConstructor = typeConstructor

private fun kotlin.reflect.jvm.internal.impl.types.TypeConstructor.p():
    Collection<kotlin.reflect.jvm.internal.impl.types.KotlinType> = supertypes

private fun kotlin.reflect.jvm.internal.impl.types.KotlinType.v0():
    kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope = memberScope

/** The override generation with the current members as the scope collects them, untyped. */
@Suppress("UNCHECKED_CAST")
private fun kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil.generateOverridesInFunctionGroup(
    name: kotlin.reflect.jvm.internal.impl.name.Name,
    membersFromSupertypes: Collection<kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor>,
    membersFromCurrent: Collection<Any?>,
    current: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor,
    strategy: kotlin.reflect.jvm.internal.impl.resolve.OverridingStrategy,
) = generateOverridesInFunctionGroup(
    name,
    membersFromSupertypes,
    membersFromCurrent as Collection<kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor>,
    current,
    strategy,
)

// Case 25: a substituting scope's underlying scope, and its substitution of members.
private val kotlin.reflect.jvm.internal.impl.resolve.scopes.SubstitutingScope.b:
    kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
    get() = kotlin.reflect.jvm.internal.impl.resolve.scopes.SubstitutingScope::class.java
        .privateField("workerScope").get(this) as kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

/**
 * substitute is private and is found by its declared Collection parameter type.
 */
@Suppress("UNCHECKED_CAST")
private fun kotlin.reflect.jvm.internal.impl.resolve.scopes.SubstitutingScope.i(
    descriptors: Collection<kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor>,
): Collection<kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor> =
    kotlin.reflect.jvm.internal.impl.resolve.scopes.SubstitutingScope::class.java
        .privateMethod("substitute", Collection::class.java)
        .invoke(this, descriptors) as Collection<kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor>

// Case 5: a shared statement's query and database, and the database's compile step.
private fun androidx.room.SharedSQLiteStatement.b(): String =
    androidx.room.SharedSQLiteStatement::class.java.privateMethod("createQuery").invoke(this) as String

/**
 * The function b() gives the query text and this property b gives the database; both names exist
 * side by side.
 */
private val androidx.room.SharedSQLiteStatement.b: androidx.room.RoomDatabase
    get() = androidx.room.SharedSQLiteStatement::class.java.privateField("database").get(this) as androidx.room.RoomDatabase

private fun androidx.room.RoomDatabase.e(sql: String): androidx.sqlite.db.SupportSQLiteStatement = compileStatement(sql)

// Cases 11 and 12: the nested-scroll dispatcher's scope, and the nested-scroll node's scope.
private val androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher.c: kotlinx.coroutines.CoroutineScope?
    get() = androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher::class.java.privateField("scope")
        .get(this) as kotlinx.coroutines.CoroutineScope?

private fun androidx.compose.ui.input.nestedscroll.NestedScrollNode.J0(): kotlinx.coroutines.CoroutineScope =
    androidx.compose.ui.input.nestedscroll.NestedScrollNode::class.java.privateMethod("getNestedCoroutineScope")
        .invoke(this) as kotlinx.coroutines.CoroutineScope

// Case 19: the open helper's settings.
private val androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.b: android.content.Context
    get() = androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper::class.java.privateField("context").get(this) as android.content.Context

/**
 * Null means no file name, and case 19 then passes that null on unchanged.
 */
private val androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.e: String?
    get() = androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper::class.java.privateField("name").get(this) as String?

private val androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.f: androidx.sqlite.db.SupportSQLiteOpenHelper.Callback
    get() = androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper::class.java.privateField("callback")
        .get(this) as androidx.sqlite.db.SupportSQLiteOpenHelper.Callback

/**
 * Read with getBoolean, which throws IllegalArgumentException if the field is not a boolean; m and
 * t are read the same way.
 */
private val androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.j: Boolean
    get() = androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper::class.java.privateField("useNoBackupDirectory").getBoolean(this)

private val androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.m: Boolean
    get() = androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper::class.java.privateField("allowDataLossOnRecovery").getBoolean(this)

private val androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.t: Boolean
    get() = androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper::class.java.privateField("writeAheadLoggingEnabled").getBoolean(this)

// The open helper FrameworkSQLiteOpenHelper builds, and the holder of its database, are private
// classes, so they are made by reflection.
private val openHelperClass: Class<*> =
    Class.forName("androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper\$OpenHelper")

/**
 * Both classes are looked up once, when this file's top-level values are first initialized, not on
 * each use.
 */
private val dbRefHolderClass: Class<*> =
    Class.forName("androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper\$DBRefHolder")

/** A holder with no database yet; the open helper fills it when it opens one. */
private fun newDBRefHolder(): Any =
    dbRefHolderClass.getDeclaredConstructor(androidx.sqlite.db.framework.FrameworkSQLiteDatabase::class.java)
        .apply { isAccessible = true }.newInstance(null)

/** The framework open helper for the database [name] (null: in memory). */
private fun frameworkOpenHelper(
    context: android.content.Context,
    name: String?,
    dbRef: Any,
    callback: androidx.sqlite.db.SupportSQLiteOpenHelper.Callback,
    allowDataLossOnRecovery: Boolean,
): SQLiteOpenHelper =
    try {
        // The constructor's parameter types must match exactly. The helper is only created here;
        // no database is opened.
        openHelperClass.getDeclaredConstructor(
            android.content.Context::class.java, String::class.java, dbRefHolderClass,
            androidx.sqlite.db.SupportSQLiteOpenHelper.Callback::class.java, Boolean::class.javaPrimitiveType,
        ).apply { isAccessible = true }.newInstance(context, name, dbRef, callback, allowDataLossOnRecovery) as SQLiteOpenHelper
    } catch (e: java.lang.reflect.InvocationTargetException) {
        // Unwraps the constructor's own exception so that callers see it rather than the
        // reflection wrapper. Other reflection errors pass through unchanged.
        throw e.targetException
    }

// Case 21: whether a clickable node sits in a scrollable container (Compose's own check).
private fun androidx.compose.foundation.AbstractClickableNode.inScrollableContainer(): Boolean =
    Class.forName("androidx.compose.foundation.ClickableKt")
        .getMethod("hasScrollableContainer", androidx.compose.ui.node.TraversableNode::class.java)
        .invoke(null, this) as Boolean

// Case 22: the node stack's steps.
private fun <T> MutableVector<T>.b(element: T) = add(element)

/**
 * l is true while the vector has entries, n removes and returns the element at index, and f is the
 * current size; case 22 combines them as a stack.
 */
private fun <T> MutableVector<T>.l(): Boolean = isNotEmpty()

private fun <T> MutableVector<T>.n(index: Int): T = removeAt(index)

private val <T> MutableVector<T>.f: Int
    get() = size

// Case 23: a subcompose layout's state, its root, reusable count and slot states, and the root's
// remeasure request.
private fun androidx.compose.ui.layout.SubcomposeLayoutState.a(): androidx.compose.ui.layout.LayoutNodeSubcompositionsState =
    androidx.compose.ui.layout.SubcomposeLayoutState::class.java.privateMethod("getState")
        .invoke(this) as androidx.compose.ui.layout.LayoutNodeSubcompositionsState

private val androidx.compose.ui.layout.LayoutNodeSubcompositionsState.b: androidx.compose.ui.node.LayoutNode
    get() = androidx.compose.ui.layout.LayoutNodeSubcompositionsState::class.java.privateField("root")
        .get(this) as androidx.compose.ui.node.LayoutNode

private val androidx.compose.ui.layout.LayoutNodeSubcompositionsState.G: Int
    get() = androidx.compose.ui.layout.LayoutNodeSubcompositionsState::class.java.privateField("reusableCount").getInt(this)

/**
 * The unchecked cast leaves the map's value types unverified, so case 23 casts each value to
 * nodeStateClass itself.
 */
@Suppress("UNCHECKED_CAST")
private val androidx.compose.ui.layout.LayoutNodeSubcompositionsState.n: Map<Any?, Any?>
    get() = androidx.compose.ui.layout.LayoutNodeSubcompositionsState::class.java.privateField("nodeToNodeState")
        .get(this) as Map<Any?, Any?>

// The slot state's class is private to its file, so its flag is reached by reflection.
@Suppress("UNCHECKED_CAST")
private val nodeStateClass: Class<Any> =
    Class.forName("androidx.compose.ui.layout.LayoutNodeSubcompositionsState\$NodeState") as Class<Any>

/**
 * Resolved once together with the class, then reused by forceRecompose for every slot state.
 */
private val nodeStateForceRecompose: java.lang.reflect.Field = nodeStateClass.privateField("forceRecompose")

/** Whether the slot's content is recomposed on its next subcomposition. */
private var Any.forceRecompose: Boolean
    get() = nodeStateForceRecompose.getBoolean(this)
    set(value) {
        // setBoolean throws IllegalArgumentException when given an object that is not a slot
        // state.
        nodeStateForceRecompose.setBoolean(this, value)
    }

/** The layout node's children as its subcompositions count them (its folded children). */
private fun androidx.compose.ui.node.LayoutNode.p(): java.util.List<*> =
    androidx.compose.ui.node.LayoutNode::class.java.getMethod("getFoldedChildren\$ui_release").invoke(this) as java.util.List<*>

/** A layout node's pending flags, as the subcompose step reads them ([d]: a measure is pending). */
private class PendingFlags(val d: Boolean)

/**
 * Each read builds a new PendingFlags that holds measurePending as it is at that moment.
 */
private val androidx.compose.ui.node.LayoutNode.Q: PendingFlags
    get() = PendingFlags(
        androidx.compose.ui.node.LayoutNode::class.java.getMethod("getMeasurePending\$ui_release").invoke(this) as Boolean
    )

/** Asks [node] to measure again, with the request's defaults (the compiled default-argument call). */
private fun androidx.compose.ui.node.LayoutNode.Companion.T(node: androidx.compose.ui.node.LayoutNode, forceRequest: Boolean, defaults: Int) {
    // The static method takes the node first, and the trailing Any is passed as null. The int
    // argument is defaults or 6, so the 3 from case 23 becomes 7.
    androidx.compose.ui.node.LayoutNode::class.java
        .getMethod(
            "requestRemeasure\$ui_release\$default",
            androidx.compose.ui.node.LayoutNode::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Any::class.java,
        )
        .invoke(null, node, forceRequest, false, false, defaults or 6, null)
}

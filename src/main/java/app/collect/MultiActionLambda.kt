/*
 * Runs one of many unrelated actions chosen by a case number, so a single function class can stand
 * in for many different callbacks. Each instance holds one captured object and a case index, both
 * fixed at construction. On each call, invoke casts captured, and in most cases the argument too,
 * to the types the chosen case needs. A wrong type fails with a ClassCastException. Side-effect
 * cases return Unit, and the others return a computed value such as a color, an int, a float or a
 * boolean.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collect

import kotlin.math.roundToInt
import C.d0_2

import app.dialog.SelectionDialogFragment

import ui.DimenUtils

import android.database.Cursor
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcel

import com.google.android.gms.maps.model.LatLng

import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.Outline.Generic
import androidx.compose.ui.graphics.Outline.Rectangle
import androidx.compose.ui.graphics.Outline.Rounded
import androidx.compose.ui.graphics.SolidColor

import kotlin.math.ceil
import kotlin.math.min

import app.travel.results.TravelResultsAdapter
import bike.BikeItem
import logging.Logger
import app.location.model.AutoDetectedZone as AddressPlace
import app.location.model.AbstractPickedLocation as Place
import app.location.model.AutoDetectedStopZone as StopPlace
import ticketmachine.model.DistanceProfile as TravellerProfile
import routecard.RouteCardController as ProfileSelectionViewModel
import app.routecard.RouteSelectionView as RouteSelectionViewModel
import app.adapter.WalkItem as RealTimeResultItem
import routeinfo.RouteInfoController
import app.ui.legs.TravelProposalItem as TripResultItem
import tripinfo.TripInfoController

import no.calvadex.mobile.reise.departures.DeparturesActivity
import no.calvadex.mobile.reise.model.entur.TransportLeg
import no.calvadex.mobile.reise.travel.stages.TravelStagesFragment
import no.calvadex.mobile.reise.travel.stages.TravelStagesIntentFactory
import no.calvadex.mobile.view.module.ElementButton

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

import androidx.compose.animation.core.Transition

import androidx.compose.foundation.ScrollState
import z.M_2
import androidx.compose.foundation.FocusedBoundsObserverNode as O_2

import androidx.compose.ui.layout.SubcomposeLayoutState.PrecomposedSlotHandle as V_2

/**
 * captured is the receiver or state the chosen case works on, and caseIndex picks the case. The
 * arity passed to Lambda is 1, which matches invoke's single argument.
 */
class MultiActionLambda(
    @JvmField val captured: Any?,
    @JvmField val caseIndex: Int
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Every caseIndex outside 0 to 17, negatives included, falls through to the last branch, which
     * treats captured as a DeparturesActivity.
     */
    override fun invoke(input: Any?): Any? {
        return when (caseIndex) {
            // Ignores the argument and returns the captured value itself.
            0 -> captured
            1 -> {
                // Fills empty ends of the entered route from a picked location and never
                // overwrites an end that is already set.
                val viewModel = captured as RouteSelectionViewModel
                val point = input as Place
                val enteredRoute = viewModel.enteredRoute
                // A stop with a known location can fill both ends. With both ends empty and the
                // destination not locked, from and to end up as the same stop.
                if (point is StopPlace && point.location != null) {
                    if (enteredRoute.fromLocation == null) {
                        enteredRoute.setFromLocation(point)
                    }
                    // A locked destination keeps the to-location empty even when the stop would
                    // otherwise fill it.
                    if (enteredRoute.toLocation == null && !viewModel.purchaseDetails.isDestinationLocked()) {
                        enteredRoute.setToLocation(point)
                    }
                }
                // An address place only ever fills the from-location, never the to-location.
                if (point is AddressPlace && point.location != null && enteredRoute.fromLocation == null) {
                    enteredRoute.setFromLocation(point)
                }
                // Refreshes even when nothing was set, so the views always match the route after a
                // pick.
                viewModel.refreshViews()
                Unit
            }
            2 -> {
                // Gathers the traveller profiles stored on the profile button and opens a
                // selection dialog with the current choice marked.
                val viewModel = captured as ProfileSelectionViewModel
                val selectedJourneyLiveData = viewModel.ticketState.profileSelection
                // Takes the first key of countsByProfile. If profileSelection or countsByProfile
                // is null, selectedJourney is null. Calling first() on an empty key set throws
                // NoSuchElementException.
                val selectedJourney = selectedJourneyLiveData?.countsByProfile?.keys?.let { keys ->
                    keys.first()
                }
                val actionPayload = (viewModel.binding.profileButton as ElementButton).tag as Bundle
                val profiles = mutableListOf<TravellerProfile>()
                // The bundle stores the profile count under "l" and each profile under a key built
                // from its index. The loop reads indexes 0 to count minus 1.
                val profileCount = actionPayload.getInt("l")
                repeat(profileCount) { index ->
                    val profile = actionPayload.getParcelable<TravellerProfile>(app.context.KeyboardUtils.buildKey(index))
                        ?: throw IllegalStateException()
                    profiles.add(profile)
                }
                // indexOfFirst gives -1 when selectedJourney is null or not in the list. For
                // example, with three profiles and a match on the second, it gives 1.
                val currentIndex = profiles.indexOfFirst { profile -> profile == selectedJourney }
                val savedProfileIndex = viewModel.ticketState.product.getSavedProfileIndex()
                // A negative index is logged and replaced by 0, so the dialog always gets a usable
                // selection.
                val selectedProfileIndex = if (currentIndex < 0 || currentIndex > profiles.size) {
                    Logger.warn(
                        "C8.z",
                        "Illegal selected profile index. Selected profile index was $currentIndex in a list of ${profiles.size} profiles. Reset to index 0"
                    )
                    0
                } else {
                    currentIndex
                }

                // The dialog reads the saved index from "a", the selected index from "s" and the
                // profile list from "n9.b". The same keys must be used on the reading side.
                val args = Bundle()
                args.putInt("a", savedProfileIndex)
                args.putInt("s", selectedProfileIndex)
                args.putParcelableArrayList("n9.b", ArrayList(profiles))
                val dialog = SelectionDialogFragment()
                dialog.arguments = args
                // The listener is attached before present, so the dialog has its callback when it
                // is shown.
                dialog.listener = viewModel.profileListener
                dialog.present(viewModel.fragmentManager)
                Unit
            }
            // An argument identical to captured becomes "(this)" instead of its own toString. A
            // null argument becomes "null" through Kotlin's nullable toString.
            3 -> if (input === captured) "(this)" else input.toString()
            4 -> {
                // Passes the failure to job.f when it is set. Then job.f is cleared, so a later
                // call finds null and the safe call does nothing.
                val throwable = input as Throwable
                val job = captured as AwaitPointerEventScope
                job.f?.k(throwable)
                job.f = null
                Unit
            }
            5 -> {
                // Reads the product_owner_id column of the cursor's current row. The cursor must
                // already be positioned on a row.
                val productsByOwnerMap = captured as Cursor
                productsByOwnerMap.getInt(productsByOwnerMap.getColumnIndex("product_owner_id"))
            }
            6 -> {
                // Passes the captured controller to the static update on its own class.
                RouteInfoController.update(captured as RouteInfoController)
                Unit
            }
            7 -> {
                TripInfoController.update(captured as TripInfoController)
                Unit
            }
            8 -> {
                // Handles a tap on a result row. It moves the selection, logs the tap, trims the
                // trip pattern if it is large and opens the travel stages screen.
                val viewHolder = input as androidx.recyclerview.widget.RecyclerView.ViewHolder
                val model = captured as TravelResultsAdapter
                // The old selected row is redrawn first, then selectedPosition is set to the
                // tapped row and that row is redrawn, so both lose or gain their highlight.
                model.notifyItemChanged(model.selectedPosition)
                model.notifyItemChanged(viewHolder.adapterPosition.also { model.selectedPosition = it })

                // The item is read at the holder's current adapter position, the same position
                // just stored as selected.
                val itineraryResult = model.items[viewHolder.adapterPosition]
                val isRealTimeResult = itineraryResult is RealTimeResultItem
                val isBikeResult = itineraryResult is BikeItem
                val itemView = viewHolder.itemView
                val context = itemView.context

                // The logged event name comes from one of three string resources, picked by item
                // type in the order real-time, bike, other.
                analytics.logEvent(
                    itemView.context,
                    itemView.context.getString(
                        when {
                            isRealTimeResult -> 2131952046
                            isBikeResult -> 2131952029
                            else -> 2131952045
                        }
                    ),
                    model.traceId
                )

                // TripResultItem and real-time items give their pattern directly. Any other type
                // is cast to BikeItem, and an item of none of these types fails with
                // ClassCastException.
                val tripPattern = (itineraryResult as? TripResultItem)?.tripPattern
                    ?: if (isRealTimeResult) {
                        (itineraryResult as RealTimeResultItem).tripPattern
                    } else {
                        (itineraryResult as BikeItem).tripPattern
                    }

                // Writes the pattern into a temporary parcel only to measure its byte size. The
                // parcel is recycled right away.
                val parcelTripPattern = Parcel.obtain()
                tripPattern.writeToParcel(parcelTripPattern, 1)
                val tripPatternSize = parcelTripPattern.dataSize()
                parcelTripPattern.recycle()

                val mParcelTripPattern = Parcel.obtain()
                tripPattern.writeToParcel(mParcelTripPattern, 1)
                val mTripPatternSize = mParcelTripPattern.dataSize()
                mParcelTripPattern.recycle()

                // Large trip patterns are slimmed down before being passed on in the intent
                val tripPatternCopy = when {
                    // Above 100,000 bytes, for example 150,000, each TransportLeg is copied with
                    // an empty intermediateEstimatedCalls list. Other legs are kept as they are,
                    // and the leg count and order do not change.
                    tripPatternSize > 100_000 -> tripPattern.copy(
                        legs = tripPattern.legs.map { leg ->
                            leg.takeIf { it !is TransportLeg }
                                ?: (leg as TransportLeg).copy(intermediateEstimatedCalls = emptyList())
                        }
                    ).also { newTripPattern ->
                        val newParcelTripPattern = Parcel.obtain()
                        newTripPattern.writeToParcel(newParcelTripPattern, 1)
                        val newMTripPatternSize = newParcelTripPattern.dataSize()
                        newParcelTripPattern.recycle()
                        // Logs the trimmed size next to the untrimmed one together with the leg
                        // count, so the saving shows up in traces.
                        Logger.warnWithTrace(
                            "TravelResultsAdapter",
                            "Sender $newMTripPatternSize bytes, ikke $mTripPatternSize bytes, fra ${tripPattern.legs.size} legs",
                            model.traceId,
                            true
                        )
                    }

                    else -> tripPattern.also {
                        Logger.infoWithTrace(
                            "TravelResultsAdapter",
                            "Sender med $mTripPatternSize bytes tripPattern, $tripPatternSize bytes totalt",
                            model.traceId,
                            true
                        )
                    }
                }

                // Only the trip pattern in the copied search changes. The adapter's own
                // travelSearch is left as it was.
                val travelSearch = model.travelSearch.copy(tripPattern = tripPatternCopy)
                context.startActivity(
                    TravelStagesIntentFactory.createIntent(context, travelSearch, model.traceId)
                )
                Unit
            }
            9 -> {
                // Clamps the Oklab components and converts the color to the target color space
                fun boundAnchorCoord(value: Float) = value.coerceIn(-0.5f, 0.5f)
                // The vector holds alpha in v1, lightness in v2 and the a and b axes in v3 and v4.
                // For example, v3 = 0.8 becomes 0.5, and v2 = -0.1 becomes 0.
                val vector = input as androidx.compose.animation.core.AnimationVector4D
                val lightness = vector.v2.coerceIn(0f, 1f)
                val aAxis = boundAnchorCoord(vector.v3)
                val bAxis = boundAnchorCoord(vector.v4)
                val alpha = vector.v1.coerceIn(0f, 1f)
                // Builds the color in Oklab from the bounded values, then converts it into the
                // color space held in captured.
                androidx.compose.ui.graphics.Color(lightness, aAxis, bAxis, alpha, androidx.compose.ui.graphics.colorspace.ColorSpaces.Oklab).convert(captured as androidx.compose.ui.graphics.colorspace.ColorSpace)
            }
            10 -> d0_2(captured as Transition<*>, 7)
            11 -> {
                // The IntSize is packed into one long, with the width in the high 32 bits and the
                // height in the low 32 bits.
                val contentColor = (input as androidx.compose.ui.unit.IntSize).a
                val size = B4.b_2.P(contentColor)
                val state = captured as androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
                // The stored size state.p is replaced on every call, but the resizing below only
                // runs when the value compared with i0.f_2.a differs.
                val sizeChanged = !i0.f_2.a(size, state.p)
                state.p = B4.b_2.P(contentColor)
                if (sizeChanged) {
                    // For example, a packed value of (100 shl 32) or 200 gives a width of 100 and
                    // a height of 200.
                    val contentWidth = (contentColor shr 32).toInt()
                    val contentHeight = (contentColor and 4294967295L).toInt()
                    state.c.setSize(contentWidth, contentHeight)
                    state.d.setSize(contentWidth, contentHeight)
                    // e, f, j_2 and k_2 get the height first and the width second, while c, d, h
                    // and i get width then height.
                    state.e.setSize(contentHeight, contentWidth)
                    state.f.setSize(contentHeight, contentWidth)
                    state.h.setSize(contentWidth, contentHeight)
                    state.i.setSize(contentWidth, contentHeight)
                    state.j_2.setSize(contentHeight, contentWidth)
                    state.k_2.setSize(contentHeight, contentWidth)
                }
                // state.i() and state.e() only run after a size change, once all eight effects
                // have their new sizes.
                if (sizeChanged) {
                    state.i()
                    state.e()
                }
                Unit
            }
            12 -> {
                // Builds the border drawing for the current frame from the node's width J, brush K
                // and shape L. The result depends on the outline kind and on whether the stroke
                // fits.
                val frame = input as g0.c_2
                val offset = captured as androidx.compose.foundation.BorderModifierNode

                // The stroke width stays at 1 pixel when the node's width J equals zero Dp.
                // Otherwise it becomes the product of frame.b() and J, rounded up.
                var strokeWidthPx = 1.0f
                val result = if (frame.b() * offset.J >= 0.0f && i0.f_2.c(frame.b.c()) > 0.0f) {
                    if (androidx.compose.ui.unit.Dp(offset.J) != androidx.compose.ui.unit.Dp(0.0f)) {
                        // For example, a product of 3.2 rounds up to a stroke of 4 pixels.
                        strokeWidthPx = ceil(frame.b() * offset.J)
                    }
                    val size = i0.f_2.c(frame.b.c())
                    // The stroke is capped at half the value i0.f_2.c gives, rounded up. With that
                    // value at 5 and a stroke of 4, the width becomes min(4, 3) = 3, halfStroke is
                    // 1.5 and doubleStroke is 6.
                    val strokeWidthNumber = min(strokeWidthPx, ceil(size / 2f))
                    val halfStroke = strokeWidthNumber / 2f
                    val topLeft = androidx.compose.ui.geometry.Offset(halfStroke, halfStroke)
                    val safeRec = a.a_2.e(
                        i0.f_2.d(frame.b.c()) - strokeWidthNumber,
                        i0.f_2.b(frame.b.c()) - strokeWidthNumber
                    )
                    // With doubleStroke 6 and the value 5 from the example, doesNotFit is true, so
                    // every outline kind takes its filled branch.
                    val doubleStroke = strokeWidthNumber * 2f
                    // The stroke covers the whole area, so the shape is simply filled
                    val doesNotFit = doubleStroke > i0.f_2.c(frame.b.c())
                    val borderPainter = offset.L.a(frame.b.c(), frame.b.layoutDirection, frame)
                    when (borderPainter) {
                        is Generic -> {
                            val brush = offset.K
                            // A solid brush gets a SrcIn color filter and config 1. Any other
                            // brush gets config 0 and no filter.
                            if (!doesNotFit) {
                                var config: Int
                                val colorFilter: androidx.compose.ui.graphics.BlendModeColorFilter?
                                if (brush is SolidColor) {
                                    val color = brush.value
                                    // The public constructor builds the platform filter (by SDK level) itself.
                                    colorFilter = androidx.compose.ui.graphics.BlendModeColorFilter(
                                        color, androidx.compose.ui.graphics.BlendMode.SrcIn
                                    )
                                    config = 1
                                } else {
                                    config = 0
                                    colorFilter = null
                                }
                                val outlinePath = borderPainter.path
                                val pathBounds = (outlinePath as androidx.compose.ui.graphics.Path).c()
                                // The border cache and its path are created lazily on first use
                                // and then reused by later frames of the same node.
                                if (offset.I == null) {
                                    offset.I = androidx.compose.foundation.BorderCache()
                                }
                                val cache = offset.I!!
                                var borderPath = cache.d
                                if (borderPath == null) {
                                    borderPath = androidx.compose.ui.graphics.Path()
                                    cache.d = borderPath
                                }
                                val strokePath = borderPath as androidx.compose.ui.graphics.Path
                                // Clears the reused path before it is rebuilt from the current
                                // outline, so shapes from earlier frames do not pile up.
                                strokePath.e()
                                val left = pathBounds.a
                                val top = pathBounds.b
                                val right = pathBounds.c
                                val bottom = pathBounds.d
                                // The bounds are checked for NaN before they are copied into the
                                // RectF and added as a counter-clockwise rectangle.
                                if (left.isNaN() || top.isNaN() || right.isNaN() || bottom.isNaN()) {
                                    throw IllegalStateException("Invalid rectangle, make sure no value is NaN")
                                }
                                if (strokePath.b == null) {
                                    strokePath.b = RectF()
                                }
                                strokePath.b!!.set(left, top, right, bottom)
                                strokePath.a.addRect(strokePath.b!!, android.graphics.Path.Direction.CCW)
                                strokePath.d(strokePath, outlinePath, 0)

                                val bitmapRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                                val pathSize = B4.b_2.b(
                                    ceil(pathBounds.c()).toInt(),
                                    ceil(pathBounds.b()).toInt()
                                )
                                val borderCache = offset.I!!
                                var imageBitmap = borderCache.a
                                var canvas = borderCache.b
                                val existingConfig = if (imageBitmap != null) ImageBitmapConfig(imageBitmap.a()) else null
                                // configMatches is true when the cached bitmap is Argb8888. For
                                // any other cached config, it is true only if that config equals
                                // config.
                                val configMatches = if (existingConfig == null || existingConfig != ImageBitmapConfig.Argb8888) {
                                    val currentConfig = if (imageBitmap != null) ImageBitmapConfig(imageBitmap.a()) else null
                                    currentConfig is ImageBitmapConfig && config == currentConfig.value
                                } else {
                                    true
                                }
                                // Reuse the cached bitmap only while it is large enough and of the right config
                                if (imageBitmap == null || canvas == null ||
                                    i0.f_2.d(frame.b.c()) > imageBitmap.a.width ||
                                    i0.f_2.b(frame.b.c()) > imageBitmap.a.height || !configMatches
                                ) {
                                    // A new bitmap of the path's size is made when there is no
                                    // cached bitmap or canvas, when the current size exceeds the
                                    // cached bitmap or when the config does not match.
                                    imageBitmap = androidx.compose.ui.graphics.ImageBitmap((pathSize shr 32).toInt(), (pathSize and 0xffffffffL).toInt(), ImageBitmapConfig(config))
                                    borderCache.a = imageBitmap
                                    canvas = androidx.compose.ui.graphics.Canvas(imageBitmap)
                                    borderCache.b = canvas
                                }
                                var drawCache = borderCache.c
                                if (drawCache == null) {
                                    drawCache = l0.b_2()
                                    borderCache.c = drawCache
                                }
                                val drawSize = B4.b_2.P(pathSize)
                                val layoutDirection = frame.b.layoutDirection
                                val drawParams = drawCache.b
                                val previousDensity = drawParams.a
                                val previousLayoutDirection = drawParams.b
                                val previousCanvas = drawParams.c
                                val previousSize = drawParams.d
                                // The shared draw parameters are swapped to this frame, canvas and
                                // size, and the previous values are kept so they can be put back
                                // afterwards.
                                drawParams.a = frame
                                drawParams.b = layoutDirection
                                drawParams.c = canvas
                                drawParams.d = drawSize
                                canvas.m()
                                l0.d_2.B(0.0f, 58, androidx.compose.ui.graphics.Color.Black, drawSize, drawCache)
                                // Translating by minus left and minus top moves the path bounds'
                                // corner to the bitmap's origin. The same translation is undone
                                // after drawing.
                                val translateX = -left
                                val translateY = -top
                                val drawContext = drawCache.e
                                (drawContext.e as S0.e_2).D(translateX, translateY)
                                val stroke = l0.h_2(doubleStroke, 0.0f, 0, 0, 30)
                                l0.d_2.O(drawCache, borderPainter.path, brush, 0.0f, stroke, 52)
                                val cacheWidth = i0.f_2.d(drawCache.c())
                                val one = 1f
                                // The scale factors are (w + 1) / w for each side. For example, a
                                // width of 100 gives a factor of 1.01.
                                val scaleX = (cacheWidth + one) / i0.f_2.d(drawCache.c())
                                val scaleY = (i0.f_2.b(drawCache.c()) + one) / i0.f_2.b(drawCache.c())
                                val pivot = drawCache.W()
                                val savedSize = drawContext.r()
                                drawContext.n().m()
                                (drawContext.e as S0.e_2).C(scaleX, scaleY, pivot)
                                l0.d_2.O(drawCache, strokePath, brush, 0.0f, null, 28)
                                drawContext.n().k()
                                drawContext.G(savedSize)
                                (drawContext.e as S0.e_2).D(-translateX, -translateY)
                                canvas.k()
                                // Restores the saved draw parameters so later users of the shared
                                // cache see their own state again.
                                drawParams.a = previousDensity
                                drawParams.b = previousLayoutDirection
                                drawParams.c = previousCanvas
                                drawParams.d = previousSize
                                imageBitmap.a.prepareToDraw()
                                // The finished bitmap is handed over through bitmapRef together
                                // with the bounds, size and optional color filter.
                                bitmapRef.element = imageBitmap
                                frame.a(K0.q_2(pathBounds, bitmapRef, pathSize, colorFilter))
                            } else {
                                // When the stroke does not fit, no bitmap is drawn and the outline
                                // with its brush is passed on directly.
                                frame.a(v8.c_2(9, borderPainter, brush))
                            }
                        }
                        is Rounded -> {
                            val brush = offset.K
                            val roundRect = borderPainter.roundRect
                            // When T2.e_2.D accepts the round rect, its first corner radius, the
                            // stroke and the precomputed inset values go into a single draw call.
                            if (T2.e_2.D(roundRect)) {
                                val cornerRadius = roundRect.e
                                val stroke = l0.h_2(strokeWidthNumber, 0.0f, 0, 0, 30)
                                frame.a(
                                    z.o_2(doesNotFit, brush, cornerRadius, halfStroke, strokeWidthNumber,
                                        topLeft, safeRec, stroke)
                                )
                            } else {
                                // Otherwise the reused path is cleared and set to the outer round
                                // rect. When the stroke fits, the inner rect is combined into it.
                                if (offset.I == null) {
                                    offset.I = androidx.compose.foundation.BorderCache()
                                }
                                val cache = offset.I!!
                                var borderPath = cache.d
                                if (borderPath == null) {
                                    borderPath = androidx.compose.ui.graphics.Path()
                                    cache.d = borderPath
                                }
                                val roundRectPath = borderPath as androidx.compose.ui.graphics.Path
                                roundRectPath.e()
                                roundRectPath.b(roundRect, 1)
                                if (!doesNotFit) {
                                    // Cut out the inner rounded rect so only the border remains
                                    val innerPath = androidx.compose.ui.graphics.Path()
                                    val innerRight = roundRect.b() - strokeWidthNumber
                                    val innerBottom = roundRect.a() - strokeWidthNumber
                                    // Each inner corner radius is computed from the stroke width
                                    // and the matching outer corner radius.
                                    val topLeftRadius = ib.k.w(strokeWidthNumber, roundRect.e)
                                    val topRightRadius = ib.k.w(strokeWidthNumber, roundRect.f)
                                    val bottomLeftRadius = ib.k.w(strokeWidthNumber, roundRect.h)
                                    val bottomRightRadius = ib.k.w(strokeWidthNumber, roundRect.g)
                                    innerPath.b(
                                        i0.e_2(strokeWidthNumber, strokeWidthNumber, innerRight, innerBottom,
                                            topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius),
                                        1
                                    )
                                    roundRectPath.d(roundRectPath, innerPath, 0)
                                }
                                frame.a(v8.c_2(10, roundRectPath, brush))
                            }
                        }
                        is Rectangle -> {
                            val brush = offset.K
                            // A stroke that does not fit fills the whole size from offset 0. A
                            // stroke that fits is drawn inset by halfStroke with the size reduced
                            // by the stroke width.
                            val rectTopLeft = if (doesNotFit) 0L else topLeft
                            val rectSize = if (doesNotFit) frame.b.c() else safeRec
                            val style: l0.e_2 = if (doesNotFit) l0.g_2.a else l0.h_2(strokeWidthNumber, 0.0f, 0, 0, 30)
                            frame.a(x.q_2(brush, rectTopLeft, rectSize, style, 1))
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                } else {
                    // A zero or negative product, or a zero value from i0.f_2.c, skips all border
                    // work and passes z.n_2.e to the frame.
                    frame.a(z.n_2.e)
                }
                result
            }
            13 -> {
                val offset = captured as androidx.compose.foundation.AbstractClickableNode
                if (offset.I) offset.K.invoke()
                Unit
            }
            14 -> {
                val size = input as androidx.compose.ui.layout.LayoutCoordinates
                val rotation = captured as O_2
                // When F_3 is false, neither G nor the looked-up callback runs.
                if (rotation.F_3) {
                    rotation.G.invoke(size)
                    // F_3 is read again after G has run, so a change made during G stops the
                    // second callback.
                    val offset = if (!rotation.F_3) {
                        null
                    } else {
                        rotation.e(M_2.a) as ((Any?) -> Any?)?
                    }
                    offset?.invoke(size)
                }
                Unit
            }
            15 -> {
                // Applies the scroll delta in whole pixels and keeps the fractional rest
                val delta = (input as Number).toFloat()
                val state = captured as ScrollState

                // Adds the stored fractional remainder e to the current value plus delta. For
                // example, a value of 10, a delta of 2.7 and a remainder of 0.4 give 13.1.
                val absDelta = state.a.j() + delta + state.e
                val rawOffset = a.a_2.r(absDelta, 0.0F, state.d.j().toFloat())
                val wasClamped = absDelta != rawOffset
                val consumed = rawOffset - state.a.j()
                // Only the rounded part is applied to the value. In the example, consumed 3.1
                // moves the value by 3, and about 0.1 is kept in e for the next call.
                val offsetDelta = consumed.roundToInt()
                state.a.k(state.a.j() + offsetDelta)
                state.e = consumed - offsetDelta
                // When a.a_2.r returns something other than absDelta, the consumed amount is
                // reported. Otherwise the full delta is reported.
                if (wasClamped) consumed else delta
            }
            16 -> {
                val obj = input as Map.Entry<Any, V_2>
                val key = obj.key
                val composition: V_2 = obj.value as V_2
                val host = captured as androidx.compose.ui.layout.LayoutNodeSubcompositionsState

                // Keeps an entry whose index from host.F.j lies in 0 until host.m. Any other
                // index, including -1, disposes the composition and returns true.
                val slotId = host.F.j(key)
                val outOfBounds = if (slotId >= 0 && slotId < host.m) {
                    false
                } else {
                    composition.dispose()
                    true
                }
                outOfBounds
            }
            // Cancels the captured call and returns Unit.
            17 -> {
                (captured as okhttp3.internal.connection.RealCall).cancel()
                Unit
            }
            else -> {
                // Starts the activity's timer around the new position, or without one when the
                // location is null.
                val newLocation = input as Location?
                val activity = captured as DeparturesActivity

                if (newLocation != null) {
                    activity.setUpTimer(
                        LatLng(newLocation.latitude, newLocation.longitude)
                    )
                } else {
                    activity.setUpTimer()
                }
                Unit
            }
        }
    }
}

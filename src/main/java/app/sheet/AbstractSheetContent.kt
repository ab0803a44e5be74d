package app.sheet

import B.o_2
import D.u_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.compose.runtime.MutableState
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import androidx.compose.ui.graphics.drawscope.DrawContext as g_2
import android.content.Context
import android.os.Bundle
import app.datastore.PreferencesTransaction
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor
import androidx.compose.ui.graphics.Color
import java.util.ArrayList
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import z.Z_2

abstract class AbstractSheetContent : Z_2, AnnotationArrayArgumentVisitor, TypeProvider, Annotated {
    companion object {
        /**
         * Returns null if [str] is null or blank, otherwise returns [str]
         */
        @JvmStatic
        fun nullIfBlank(str: String?): String? = if (str.isNullOrBlank()) null else str
    }

    /**
     * Template name written into the extras by [addCompatExtras].
     */
    abstract val templateName: String

    abstract fun showSheet(
        sheet: o_2,
        scope: kotlinx.coroutines.CoroutineScope,
    )

    abstract fun handle(value: T2.l_2)

    abstract fun onServerError(e: ServerException)

    abstract fun onAppError(e: AppException)

    abstract fun onServerResult(result: o_2)

    abstract fun onRetry()

    abstract fun onData(data: Any?)

    abstract fun setItems(items: Array<String?>)

    open fun onHide() {
    }

    open fun onShow() {
    }

    override fun g0(
        key: p7.b_2,
        name: p7.f_2,
    ) {
    }

    override fun r(value: u7.f_2) {}

    /**
     * Only String items are collected; anything else is ignored. Needs the no-argument
     * constructor, otherwise the cast fails.
     */
    override fun x0(item: Any?) {
        if (item is String) {
            (backing as ArrayList<String?>).add(item)
        }
    }

    override fun e() {
        // Pushes everything collected so far to setItems as an array, in insertion order.
        setItems((backing as ArrayList<String?>).toTypedArray())
    }

    /**
     * Valid only when built with the receiverType constructor; other backings throw
     * ClassCastException.
     */
    override val defaultType: KotlinType
        get() = backing as KotlinType

    override fun getAnnotations(): Annotations = backing as Annotations

    override fun visitAnnotation(key: kotlin.reflect.jvm.internal.impl.name.ClassId): kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor? = null

    @JvmField
    var backing: Any? = null

    /** [backing], for the callers that read it through a getter. */
    fun getBacking(): Any? = backing

    constructor(preferencesDataStore: DataStore<Preferences>) {
        backing = preferencesDataStore
    }

    constructor(context: Context) {
        backing = context
    }

    constructor(annotations: Annotations) {
        backing = annotations
    }

    constructor(receiverType: KotlinType) {
        backing = receiverType
    }

    constructor(rippleAlpha: MutableState, bounded: Boolean) {
        val stateLayer = u_2()
        stateLayer.a_3 = bounded
        stateLayer.b = rippleAlpha
        stateLayer.c = androidx.compose.animation.core.Animatable(0.0f)
        stateLayer.d = ArrayList()
        backing = stateLayer
    }

    constructor() {
        backing = ArrayList<String?>()
    }

    /**
     * Leaves backing null, so any member that casts backing fails on this instance.
     */
    constructor(marker: Int)

    /**
     * Draws a circle with the layer's current alpha, clipped to the drawing bounds when bounded.
     */
    open fun drawOverlay(scope: l0.d_2, radius: Float, color: Long) {
        val stateLayer = this.backing as u_2
        val bounded = stateLayer.a_3
        // A NaN radius means no explicit size, so the radius is derived from the bounds; otherwise
        // the given radius is converted by the scope.
        val targetRadius: Float = if (radius.isNaN()) M.p_2.a(scope, bounded, scope.c()) else scope.y(radius)
        val alpha = ((stateLayer.c as androidx.compose.animation.core.Animatable<*, *>).value as Number).toFloat()
        // Zero alpha draws nothing, so an idle layer costs no drawing work.
        if (alpha > 0.0f) {
            val modulatedColor = Color(color.toULong()).copy(alpha = alpha).value.toLong()
            if (bounded) {
                val width = i0.f_2.d(scope.c())
                val height = i0.f_2.b(scope.c())
                val drawContext: g_2 = scope.E()
                val previousSize = drawContext.r()
                // Saves the canvas before clipping so the clip to the width by height bounds is
                // undone afterwards.
                drawContext.n().m()
                ((drawContext.e as S0.e_2).e as g_2).n().f(0.0f, 0.0f, width, height, 1)
                l0.d_2.w0(targetRadius, 124, modulatedColor, 0L, scope)
                drawContext.n().k()
                // Restores the size read before drawing, keeping the clip from leaking into later
                // draws.
                drawContext.G(previousSize)
            } else {
                l0.d_2.w0(targetRadius, 124, modulatedColor, 0L, scope)
            }
        }
    }

    fun loadAsync(onReceive: (Preferences) -> Any?): Any? {
        val suspendLambda = PreferencesTransaction(this, onReceive, null)
        // runBlocking blocks the calling thread until the transaction finishes; avoid calling from
        // the main thread.
        return runBlocking(EmptyCoroutineContext, suspendLambda)
    }

    open fun addCompatExtras(bundle: Bundle) {
        bundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", templateName)
    }
}

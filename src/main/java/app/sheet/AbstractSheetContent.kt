/*
 * Gives many roles one base class by storing whatever its constructor received in the single field
 * backing, which each member casts to the type it needs. As an annotation array visitor, it adds
 * String values to the list made by the no-argument constructor and passes them to setItems at
 * visitEnd. drawOverlay reads the state object built by the ripple constructor, loadAsync runs a
 * PreferencesTransaction over this object and blocks until it finishes, and addCompatExtras writes
 * templateName into a Bundle. Each member works only on an instance built with the matching
 * constructor, and otherwise its cast fails.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sheet

import androidx.compose.foundation.interaction.Interaction as o_2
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
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue as TypeProvider
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.unit.Dp
import androidx.compose.material.ripple.getRippleEndRadius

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
    open val templateName: String
        get() = javaClass.name

    /**
     * The open hooks from here to onShow do nothing by default, so a subclass overrides only those
     * it needs.
     */
    open fun showSheet(
        sheet: o_2,
        scope: kotlinx.coroutines.CoroutineScope,
    ) {}

    open fun handle(value: androidx.core.app.NotificationBuilderWithBuilderAccessor) {}

    open fun onServerError(e: ServerException) {}

    open fun onAppError(e: AppException) {}

    open fun onServerResult(result: o_2) {}

    open fun onRetry() {}

    open fun onData(data: Any?) {}

    open fun setItems(items: Array<String?>) {}

    open fun onHide() {
    }

    open fun onShow() {
    }

    /**
     * g0 and r are empty, so enum and class-literal elements of a visited array are dropped, and
     * only strings reach the list.
     */
    fun g0(
        key: ClassId,
        name: Name,
    ) {
    }

    fun r(value: ClassLiteralValue) {}

    override fun visitEnum(enumClassId: ClassId, enumEntryName: Name) = g0(enumClassId, enumEntryName)

    override fun visitClassLiteral(value: ClassLiteralValue) = r(value)

    override fun visit(value: Any?) = x0(value)

    override fun visitEnd() = e()

    /**
     * Values that are not strings, null among them, are skipped. This needs backing to be the list
     * from the no-argument constructor.
     */
    fun x0(item: Any?) {
        if (item is String) {
            (backing as ArrayList<String?>).add(item)
        }
    }

    fun e() {
        // The list is copied, not cleared. For example, visiting "a", 3 and "b" and then visitEnd
        // calls setItems with ["a", "b"], and a later visitEnd passes those again along with any
        // strings added since.
        setItems((backing as ArrayList<String?>).toTypedArray())
    }

    /**
     * This is valid only when the instance was built with the KotlinType constructor.
     */
    val defaultType: KotlinType
        get() = backing as KotlinType

    override fun getType(): KotlinType = defaultType

    /**
     * This is valid only when the instance was built with the Annotations constructor.
     */
    override fun getAnnotations(): Annotations = backing as Annotations

    /**
     * Returning null means nested annotations inside the array are not visited.
     */
    override fun visitAnnotation(key: kotlin.reflect.jvm.internal.impl.name.ClassId): kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor? = null

    /**
     * Holds the constructor's argument, so its runtime type depends on which constructor ran. It
     * is a public field, so it can be reassigned from outside.
     */
    @JvmField
    var backing: Any? = null

    /** [backing], for the callers that read it through a getter. */
    fun getBacking(): Any? = backing

    constructor(preferencesDataStore: DataStore<Preferences>) {
        backing = preferencesDataStore
    }

    constructor(context: Context?) {
        backing = context
    }

    constructor(annotations: Annotations) {
        backing = annotations
    }

    constructor(receiverType: KotlinType) {
        backing = receiverType
    }

    /**
     * Stores bounded in a_3 and rippleAlpha in b, an Animatable starting at 0 in c and an empty
     * list in d. Because the Animatable starts at 0, drawOverlay draws nothing until c rises above
     * 0.
     */
    constructor(rippleAlpha: MutableState<*>, bounded: Boolean) {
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
     * Leaves backing null, so no member that casts backing can be used on this instance.
     */
    constructor(marker: Int)

    /**
     * Draws a circle with the layer's current alpha, clipped to the drawing bounds when bounded.
     */
    open fun drawOverlay(scope: DrawScope, radius: Float, color: Long) {
        val stateLayer = this.backing as u_2
        val bounded = stateLayer.a_3
        // A NaN radius means the end radius comes from getRippleEndRadius for the bounds and the
        // bounded flag. Any other radius is taken in dp, so 10 at density 2 gives 20 px.
        val targetRadius: Float = if (radius.isNaN()) with(scope) { getRippleEndRadius(bounded, size) } else with(scope) { Dp(radius).toPx() }
        val alpha = ((stateLayer.c as androidx.compose.animation.core.Animatable<*, *>).value as Number).toFloat()
        // An alpha of 0 or less draws nothing.
        if (alpha > 0.0f) {
            // The packed colour keeps its channels and gets the animated alpha, so opaque red at
            // an alpha of 0.3 becomes red at 0.3.
            val modulatedColor = Color(color.toULong()).copy(alpha = alpha).value.toLong()
            if (bounded) {
                val width = scope.size.width
                val height = scope.size.height
                val drawContext: g_2 = scope.drawContext
                val previousSize = drawContext.size
                // save and restore keep the clip to this one circle, so later drawing is not
                // clipped, and the size is put back afterwards.
                drawContext.canvas.save()
                drawContext.canvas.clipRect(0.0f, 0.0f, width, height, ClipOp.Intersect)
                scope.drawCircle(Color(modulatedColor.toULong()), targetRadius)
                drawContext.canvas.restore()
                drawContext.size = previousSize
            } else {
                scope.drawCircle(Color(modulatedColor.toULong()), targetRadius)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> loadAsync(onReceive: (Preferences) -> T): T {
        val suspendLambda = PreferencesTransaction(this, onReceive, null)
        // The calling thread blocks until the transaction finishes. The unchecked cast means a
        // result of the wrong type fails only where the caller uses it as T.
        return runBlocking(EmptyCoroutineContext, suspendLambda) as T
    }

    open fun addCompatExtras(bundle: Bundle) {
        // The value is the runtime class name unless a subclass overrides templateName.
        bundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", templateName)
    }
}

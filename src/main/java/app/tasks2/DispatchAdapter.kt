/*
 * Packs many unrelated one-method callbacks into one class, and the integer kind fixed at
 * construction picks the branch each method takes. Depending on kind, the class works as a payload
 * transformer, a Firebase component factory, a Tasks failure or cancel listener, a continuation,
 * or a gamma curve. Methods that never read kind behave the same for every instance. The only
 * state shared between instances is the lazily created VersionRegistry.instance used by kind 16.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tasks2

import android.util.JsonReader
import color.ColorTransfer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import app.tasks2.TransportFactories as TransportRegistrar
import app.tasks2.InstallationsFactories as FirebaseInstallationsRegistrar
import app.tasks2.SessionsFactories as FirebaseSessionsRegistrar
import com.google.firebase.components.ComponentFactory as ComponentCreator
import com.google.firebase.components.Qualified as QualifiedKey
import androidx.arch.core.util.Function as ValueConverter
import curves.DoubleCurve
import app.ui2.AppLog
import dependencies.DependencyContainer
import androidx.work.impl.model.WorkSpec.WorkInfoPojo as Entry
import com.google.firebase.messaging.reporting.MessagingClientEventExtension as SessionEvent
import functions.ValueMapper
import androidx.compose.animation.core.Easing as FloatCurve
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport as CrashReport
import sessions.SessionEncoding
import com.google.android.datatransport.Transformer as PayloadTransformer
import app.tasks2.DeclaredLibraryVersion as LibraryVersion
import app.tasks2.UserAgentPublishing as UserAgentPublisher
import app.tasks2.LibraryVersionRegistry as VersionRegistry
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset

/**
 * Shared implementation of several small callbacks; [kind] selects the behaviour.
 */
class DispatchAdapter(@JvmField val kind: Int) :
    JsonObjectParser, ValueMapper, PayloadTransformer<Any?, Any?>,
    ComponentCreator<Any?>,
    OnFailureListener, OnCanceledListener,
    FloatCurve, Continuation<Any?, Any?>,
    ValueConverter<Any?, Any?>, SuccessContinuation<Any?, Any?>,
    ColorTransfer, DoubleCurve {

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        // For kind 1 a null list gives null, and otherwise each entry is converted in order.
        if (kind == 1) return (input as List<Entry>?)?.map { it.convert() }
        if (kind == 2) {
            // For kind 2 the crash report is encoded to JSON text, and the result is the UTF-8
            // bytes of that text.
            return ReportJsonTransform.JSON_ENCODER.encode(input as CrashReport?)
                .toByteArray(Charset.forName("UTF-8"))
        }
        // Every other kind needs a non-null SessionEvent, because this cast is to a non-nullable
        // type.
        val event = input as SessionEvent
        val encoder = SessionEncoding.ENCODER
        val stream = ByteArrayOutputStream()
        try {
            // If encoding throws IOException, the bytes already written are still returned, so the
            // caller may get partial output with no error.
            encoder.encode(event, stream)
        } catch (e: IOException) {
            // encoding errors are ignored; whatever was written is returned
        }
        return stream.toByteArray()
    }

    override fun onFailure(exception: Exception) {
        if (kind == 6) {
            // Kind 6 logs only the exception message, while every other kind logs the full
            // exception under a different tag.
            AppLog.log("v8.a", "Fetched FCM token failure: " + exception.message)
        } else {
            AppLog.logError("r8.l", "Failed to get lastLocation", exception, true)
        }
    }

    override fun onCanceled() {
        AppLog.log("v8.a", "Fetched FCM token cancelled.")
    }

    /**
     * For kinds 9 and 10 the curve works on the magnitude and puts the sign back with copySign.
     * For example, -0.5 is handled as 0.5 and the result is negated.
     */
    override fun applyGamma(value: Double): Double {
        if (kind == 9) {
            // linear value to sRGB-style encoded value
            var magnitude = if (value < 0.0) -value else value
            val scale: Double
            if (magnitude >= 0.0031308049535603718) {
                magnitude = Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095
                scale = 0.9478672985781991
            } else {
                scale = 0.07739938080495357
            }
            return Math.copySign(magnitude / scale, value)
        } else if (kind == 10) {
            // sRGB-style encoded value to linear value
            val magnitude = if (value < 0.0) -value else value
            return Math.copySign(
                if (magnitude >= 0.04045) Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                else magnitude * 0.07739938080495357,
                value
            )
        }
        // Any kind other than 9 or 10 passes the value through unchanged.
        return value
    }

    @Throws(IOException::class)
    override fun readJson(reader: JsonReader): Any? {
        // Parsing does not depend on kind.
        return ReportJsonTransform.parse(reader)
    }

    override fun create(container: DependencyContainer): Any? {
        if (kind == 3) return TransportRegistrar.c(container)
        else if (kind == 4) return TransportRegistrar.b(container)
        else if (kind == 5) return TransportRegistrar.a(container)
        else if (kind == 8) return FirebaseInstallationsRegistrar.a(container)
        else if (kind == 16) {
            val versions = container.getAll(QualifiedKey.unqualified(LibraryVersion::class.java))
            // double-checked lazy creation of the shared registry
            var registry = VersionRegistry.instance
            // The instance is read a second time under the lock. A thread that lost the race then
            // reuses the stored registry instead of creating another one.
            if (registry == null) {
                synchronized(VersionRegistry::class.java) {
                    registry = VersionRegistry.instance
                    if (registry == null) {
                        registry = VersionRegistry(0, 0.toByte())
                        VersionRegistry.instance = registry
                    }
                }
            }
            return UserAgentPublisher(versions, registry)
        }
        else if (kind == 20) return FirebaseSessionsRegistrar.f(container)
        else if (kind == 21) return FirebaseSessionsRegistrar.e(container)
        else if (kind == 22) return FirebaseSessionsRegistrar.d(container)
        else if (kind == 23) return FirebaseSessionsRegistrar.c(container)
        else if (kind == 24) return FirebaseSessionsRegistrar.a(container)
        // Kinds not listed above, including 0, 1 and 2, all fall through to this factory.
        return FirebaseSessionsRegistrar.b(container)
    }

    override fun transform(value: Float): Float {
        return value
    }

    override fun then(task: Task<Any?>): Any? {
        // The task is never inspected. Kind 12 always yields 403 and every other kind yields -1.
        if (kind == 12) return 403
        return -1
    }

    override fun then(result: Any?): Task<Any?> {
        // Returns a task that has already completed with null, whatever the result was.
        return Tasks.forResult(null)
    }

}

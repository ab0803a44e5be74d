package app.tasks2

import android.util.JsonReader
import com.google.firebase.crashlytics.internal.model.AutoCrashlyticsReportEncoder
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.encoders.DataEncoder
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import java.io.IOException
import java.lang.reflect.InvocationTargetException

/**
 * Crashlytics' JSON form of a crash report: [JSON_ENCODER] writes a report with the library's
 * generated encoders, [parse] reads one back with the library's own report parser.
 */
object ReportJsonTransform {
    @JvmField
    val JSON_ENCODER = ReportEncoder(
        JsonDataEncoderBuilder()
            .configureWith(AutoCrashlyticsReportEncoder.CONFIG)
            .ignoreNullValues(true)
            .build()
    )

    /** Writes a report as JSON; no report is written as JSON's null. */
    class ReportEncoder(private val encoder: DataEncoder) {
        fun encode(report: CrashlyticsReport?): String = if (report == null) "null" else encoder.encode(report)
    }

    // The library reads a report from a stream only in a private step, so it is reached by
    // reflection; its public entry takes the whole text instead of a reader.
    private val parseReport by lazy {
        CrashlyticsReportJsonTransform::class.java
            .getDeclaredMethod("parseReport", JsonReader::class.java)
            .apply { isAccessible = true }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun parse(reader: JsonReader): CrashlyticsReport {
        try {
            return parseReport.invoke(null, reader) as CrashlyticsReport
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }
}

/*
 * Writes log lines as Crashlytics breadcrumbs under a timestamp and a short tag, can send them as
 * remote events through the data store's event log, and records throwables in Crashlytics. The
 * many short-named overloads all pass into a few log* members. Those members call writeLog, then
 * sendLogEvent when the send flag is set, and for throwables logException. Remote sending needs
 * initialize to have stored a data store in LogFlags; until then sendLogEvent drops every event.
 * The object also masks sensitive values in text and renders the first page of a Base64 PDF to a
 * bitmap.
 */
package app.ui2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Base64
import app.datastore.AppComponents
import app.environment.AppEnvironment
import java.io.File
import java.io.IOException
import java.time.LocalDateTime
import java.util.regex.Pattern
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.network.ApiClient
import no.calvadex.mobile.exception.MessageCodeException
import no.calvadex.mobile.exception.NetworkUnavailableException
import no.calvadex.mobile.restful.TraceId
import org.json.JSONArray
import org.json.JSONObject
import util.StringUtils
import app.util.Values

object AppLog {

    /**
     * Keeps what follows the last dot, so "app.ui2.Foo" becomes "Foo". A tag without a dot comes
     * back unchanged, and a tag ending in a dot gives an empty string.
     */
    private fun shortTag(tag: String): String {
        return if (tag.contains(".")) {
            tag.substring(tag.lastIndexOf('.') + 1)
        } else {
            tag
        }
    }

    /**
     * Each call makes a fresh id from the "kkdroid-" prefix, so lines logged without a caller's
     * trace id share no id.
     */
    private fun kkdroidTraceId(): TraceId = TraceId(StringUtils.buildTraceId(StringBuilder("kkdroid-")))

    /**
     * Each step masks one quoted key, matched only in the form "key": "value" with one space after
     * the colon. For example {"email": "a@b"} becomes {"email": "--hidden--"}. The quote before
     * each key keeps "password" from matching inside "newPassword". The lazy .*? ends the value at
     * its first closing quote.
     */
    @JvmStatic
    fun hidePasswords(logLine: String): String =
        Pattern.compile("\"newPassword\": \".*?\"")
            .matcher(logLine)
            .replaceAll("\"newPassword\": \"--hidden--\"")
            .let { Pattern.compile("\"password\": \".*?\"").matcher(it) }
            .replaceAll("\"password\": \"--hidden--\"")
            .let { Pattern.compile("\"currentPassword\": \".*?\"").matcher(it) }
            .replaceAll("\"currentPassword\": \"--hidden--\"")
            .let { Pattern.compile("\"biometricHashData\": \".*?\"").matcher(it) }
            .replaceAll("\"biometricHashData\": \"--hidden--\"")
            .let { Pattern.compile("\"biometricHashId\": \".*?\"").matcher(it) }
            .replaceAll("\"biometricHashId\": \"--hidden--\"")
            .let { Pattern.compile("\"customName\": \".*?\"").matcher(it) }
            .replaceAll("\"customName\": \"--hidden--\"")
            .let {
                Pattern.compile("\"email\": \".*?\"").matcher(it)
            }
            .replaceAll("\"email\": \"--hidden--\"")

    /**
     * Coordinates are masked only in PROD. In any other environment the url is returned as given.
     * The number part may match nothing, so "latitude=abc" becomes "latitude=--hidden--abc", and
     * "latitude=59.91&longitude=-10.75" becomes "latitude=--hidden--&longitude=--hidden--".
     */
    @JvmStatic
    fun hideCoordinates(url: String): String =
        if (AppEnvironment.current == AppEnvironment.PROD) {
            Pattern.compile("longitude=-?\\d*\\.?\\d*")
                .matcher(url)
                .replaceAll("longitude=--hidden--")
                .let {
                    Pattern.compile("latitude=-?\\d*\\.?\\d*")
                        .matcher(it)
                        .replaceAll("latitude=--hidden--")
                }
        } else {
            url
        }

    /**
     * Only customName is masked here, not the other keys that hidePasswords covers. tagIn must not
     * be null: the !! on either path throws NullPointerException. The finished text goes to
     * logDebug.
     */
    @JvmStatic
    fun logResponse(tagIn: String?, method: String, logLine: String) {
        val firstLine = Pattern.compile("\"customName\": \".*?\"")
            .matcher(logLine)
            .replaceAll("\"customName\": \"--hidden--\"")

        // The size in the header is the length in chars of the unmasked logLine, not a byte count.
        val logLineBuilder = StringBuilder("Response from '")
            .append(method)
            .append("' at ")
            .append(AppEnvironment.current)
            .append(" (")
            .append(logLine.length)
            .append("b):\n")

        try {
            // Only the very first char decides the format, so a body with leading whitespace is
            // kept as plain text. A valid array or object is re-indented by two spaces.
            val formattedLine = if (firstLine.startsWith("[")) {
                JSONArray(firstLine).toString(2)
            } else if (firstLine.startsWith("{")) {
                JSONObject(firstLine).toString(2)
            } else {
                firstLine
            }
            logLineBuilder.append(formattedLine)
        } catch (e: Exception) {
            // A parse failure is sent remotely as an error under a fresh trace id. The masked body
            // is then appended unformatted so the text still holds it.
            logErrorWithThrowable(tagIn!!, "Reading response for logging failed", e, kkdroidTraceId(), true)
            logLineBuilder.append(firstLine)
        }
        logDebug(tagIn!!, logLineBuilder.toString())
    }

    /**
     * When logLine is null, nothing is written or sent, but the throwable still goes to
     * logException. The remote event carries the full dotted tag plus the exception class name and
     * its message, or "" when there is none.
     */
    @JvmStatic
    fun logWarnWithThrowable(tag: String,
                             logLine: String?,
                             tr: Throwable,
                             traceId: TraceId,
                             sendToRemote: Boolean) {
        val logTag = shortTag(tag)
        if (logLine != null) {
            writeLog(logTag, logLine)
            if (sendToRemote) {
                sendLogEvent(tag, traceId, ApiClient.LogLevel.WARN, logLine,
                             mapOf("exception" to tr.javaClass.name, "message" to (tr.message?:"")))
            }
        }
        // skipCrashlytics is true, so logException records the throwable without logging a second
        // error line about it.
        logException(tr, traceId, true)
    }

    /**
     * tagIn must not be null. The local line uses the short tag, while the remote event keeps the
     * full tag.
     */
    @JvmStatic
    fun logWarnWithTraceId(tagIn: String?, msg: String, traceId: TraceId, sendToRemote: Boolean) {
        val tag = shortTag(tagIn!!)
        writeLog(tag, msg)
        if (sendToRemote) {
            sendLogEvent(tagIn, traceId, ApiClient.LogLevel.WARN, msg, emptyMap())
        }
    }

    /**
     * On a key clash the right-hand map wins, so a caller's own "exception" or "message" entry is
     * replaced by the throwable's values.
     */
    @JvmStatic
    fun logErrorWithData(tag: String, msg: String?, tr: Throwable, traceId: TraceId, data: Map<String, String>, sendToRemote: Boolean) {
        val logTag = shortTag(tag)
        if (msg != null) {
            writeLog(logTag, msg)
            if (sendToRemote) {
                sendLogEvent(tag, traceId, ApiClient.LogLevel.ERROR, msg,
                             data + mapOf("exception" to tr.javaClass.name, "message" to (tr.message?:"")))
            }
        }
        logException(tr, traceId, true)
    }

    /**
     * Same as logWarnWithTraceId at ERROR level, and a null tagIn throws here too.
     */
    @JvmStatic
    fun logErrorWithTraceId(tagIn: String?, msg: String, traceId: TraceId, sendToRemote: Boolean) {
        val tag = shortTag(tagIn!!)
        writeLog(tag, msg)
        if (sendToRemote) {
            sendLogEvent(tagIn, traceId, ApiClient.LogLevel.ERROR, msg, emptyMap())
        }
    }

    /**
     * Always sends remotely, under a fresh trace id.
     */
    @JvmStatic
    fun logErrorThrowable(tag: String, msg: String?, e: Throwable) {
        logErrorWithThrowable(tag, msg, e, kkdroidTraceId(), true)
    }

    @JvmStatic
    fun logErrorWithThrowable(tag: String, msg: String?, tr: Throwable, traceId: TraceId, sendToRemote: Boolean) {
        logErrorWithData(tag, msg, tr, traceId, emptyMap(), sendToRemote)
    }

    /**
     * Always sends remotely, under a fresh trace id.
     */
    @JvmStatic
    fun logError(tag: String?, msg: String) {
        logErrorWithTraceId(tag, msg, kkdroidTraceId(), true)
    }

    /**
     * Unlike the warn and error members, the info event is sent under the short tag.
     */
    @JvmStatic
    fun logInfoWithData(tag: String, msg: String, traceId: TraceId, data: Map<String, String>, sendToRemote: Boolean) {
        val logTag = shortTag(tag)
        writeLog(logTag, msg)
        if (sendToRemote) {
            sendLogEvent(logTag, traceId, ApiClient.LogLevel.INFO, msg, data)
        }
    }

    @JvmStatic
    fun logInfoWithTraceId(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) {
        logInfoWithData(tag, msg, traceId, emptyMap(), sendToRemote)
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String, sendToRemote: Boolean) {
        logInfoWithData(tag, msg, kkdroidTraceId(), emptyMap(), sendToRemote)
    }

    /** An info line kept on the device only (see [log]). */
    @JvmStatic
    fun logInfo(tag: String, msg: String) = logInfo(tag, msg, false)

    /** As [logInfoWithTraceId]: [message] logged under [traceId], or under a new id when there is none. */
    @JvmStatic
    fun logInfo(tag: String, message: String, traceId: TraceId?, sendToRemote: Boolean) {
        // A null traceId is replaced by a fresh id.
        logInfoWithTraceId(tag, message, traceId ?: kkdroidTraceId(), sendToRemote)
    }

    /**
     * Every debug, d and verbose overload, plus logResponse and sendLogEvent's own diagnostic
     * line, ends here.
     */
    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        // Debug messages are not recorded anywhere
        shortTag(tag)
    }

    @JvmStatic
    fun logWarnThrowable(tag: String, msg: String, tr: Throwable, sendToRemote: Boolean) {
        logWarnWithThrowable(tag, msg, tr, kkdroidTraceId(), sendToRemote)
    }

    /**
     * Always sends remotely, under a fresh trace id.
     */
    @JvmStatic
    fun logWarn(tagIn: String?, msg: String) {
        logWarnWithTraceId(tagIn, msg, kkdroidTraceId(), true)
    }

    // The short names below are the ones most callers use; each writes through the log* member
    // of the same level and arguments.

    @JvmStatic
    fun info(tag: String, msg: String, sendToRemote: Boolean) = logInfo(tag, msg, sendToRemote)

    @JvmStatic
    fun info(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) = logInfoWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun i(tag: String, msg: String, sendToRemote: Boolean) = logInfo(tag, msg, sendToRemote)

    @JvmStatic
    fun infoWithTraceId(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) = logInfoWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun traceInfo(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) = logInfoWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun logTraced(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) = logInfoWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun logInfoWithTraceIdAndData(tag: String, msg: String, traceId: TraceId, data: Map<String, String>, sendToRemote: Boolean) =
        logInfoWithData(tag, msg, traceId, data, sendToRemote)

    @JvmStatic
    fun logWithParams(tag: String, msg: String, traceId: TraceId, data: Map<String, String>, sendToRemote: Boolean) =
        logInfoWithData(tag, msg, traceId, data, sendToRemote)

    /** The same as [logInfoWithData]. */
    @JvmStatic
    fun logWithData(tag: String, msg: String, traceId: TraceId, data: Map<String, String>, sendToRemote: Boolean) =
        logInfoWithData(tag, msg, traceId, data, sendToRemote)

    /** Without a send flag the line is written locally only. */
    @JvmStatic
    fun log(tag: String, msg: String) = logInfo(tag, msg, false)

    @JvmStatic
    fun log(tag: String, msg: String, sendToRemote: Boolean) = logInfo(tag, msg, sendToRemote)

    @JvmStatic
    fun log(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) = logInfoWithTraceId(tag, msg, traceId, sendToRemote)

    /** Unlike the debug calls, a forced debug line is written and may be sent like an info line. */
    @JvmStatic
    fun logDebugForced(tag: String, msg: String, sendToRemote: Boolean) = logInfo(tag, msg, sendToRemote)

    // Debug and verbose lines are not recorded, whatever the trace id or send flag, as logDebug.

    @JvmStatic
    fun debug(tag: String, msg: String) = logDebug(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String, sendToRemote: Boolean) = logDebug(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String, traceId: TraceId, sendToRemote: Boolean) = logDebug(tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String) = logDebug(tag, msg)

    @JvmStatic
    fun verbose(tag: String, msg: String) = logDebug(tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: String) = logWarn(tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: String, traceId: TraceId, sendToRemote: Boolean) = logWarnWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun w(tag: String?, msg: String) = logWarn(tag, msg)

    @JvmStatic
    fun w(tag: String?, msg: String, traceId: TraceId, sendToRemote: Boolean) = logWarnWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun w(tag: String, msg: String, tr: Throwable, sendToRemote: Boolean) = logWarnThrowable(tag, msg, tr, sendToRemote)

    @JvmStatic
    fun traceWarn(tag: String?, msg: String, traceId: TraceId, sendToRemote: Boolean) = logWarnWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun error(tag: String?, msg: String) = logError(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String?, e: Throwable) = logErrorThrowable(tag, msg, e)

    /**
     * Always sends remotely; the overload below takes the send flag from its caller.
     */
    @JvmStatic
    fun logError(tag: String, msg: String?, e: Throwable) = logErrorThrowable(tag, msg, e)

    @JvmStatic
    fun logError(tag: String, msg: String?, e: Throwable, sendToRemote: Boolean) =
        logErrorWithThrowable(tag, msg, e, kkdroidTraceId(), sendToRemote)

    @JvmStatic
    fun error(tag: String?, msg: String, traceId: TraceId, sendToRemote: Boolean) = logErrorWithTraceId(tag, msg, traceId, sendToRemote)

    @JvmStatic
    fun error(tag: String, msg: String?, tr: Throwable, traceId: TraceId, sendToRemote: Boolean) =
        logErrorWithThrowable(tag, msg, tr, traceId, sendToRemote)

    /**
     * Nothing is recorded for null, for an IOException or NetworkUnavailableException, or for a
     * throwable whose direct cause is a NetworkUnavailableException. Deeper causes are not
     * checked.
     */
    @JvmStatic
    fun logException(rawThrowable: Throwable?, traceId: TraceId, skipCrashlytics: Boolean) {
        when (rawThrowable) {
            null,
            is IOException,
            is NetworkUnavailableException                                        -> return
        }

        if (rawThrowable.cause is NetworkUnavailableException) {
            return
        }

        val exception = rawThrowable
        // With a non-blank code, a frame named by the code is put at the top of the deepest
        // cause's stack trace. For example, E→A→B puts the frame on B, and an E with no cause gets
        // the frame itself. The code then appears in the recorded trace.
        if (exception is MessageCodeException) {
            val messageCode = exception.code
            try {
                val rootCause = exception.cause
                if (messageCode.isNotBlank()) {
                    var rC = rootCause
                    // The walk stops at the first throwable whose cause is null.
                    while (rC?.cause != null) {
                        rC = rC?.cause
                    }

                    val tempStackTraceElement = StackTraceElement(MessageCodeException::class.java.name,
                                                                  messageCode,
                                                                  MessageCodeException::class.java.name,
                                                                  0)
                    // The code goes on the root cause, or on the exception itself when it has no cause
                    rC?.let { it.stackTrace = arrayOf(tempStackTraceElement).plus(it.stackTrace) }
                    if (rC == null) {
                        exception.stackTrace = arrayOf(tempStackTraceElement).plus(exception.stackTrace)
                    }
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    // A breadcrumb holding both stack sizes, to show which trace took the frame.
                    val msg = "MessageCode $messageCode - rC.stackTrace.size=${rC?.stackTrace?.size} stackTrace.size=${exception.stackTrace.size}"
                    crashlytics.log(msg)
                }
            } catch (ignore: Exception) {
                // Any failure while editing the stack traces is logged as info under the
                // exception's own trace id, and recording goes on.
                logInfoWithTraceId("MessageCodeException", "Adding code to root cause failed with ${ignore.message}", exception.traceId, true)
            }
        }
        // Exceptions thrown while sending to the remote log are not sent to the remote log again
        exception?.let {
            // skipCrashlytics skips only this extra error line, not the record at the end. The
            // nested logErrorWithData passes true, so it does not come back into this branch.
            if (!skipCrashlytics) {
                var isLogMsgToRemote = false
                var isLogToRemote = false
                // The scan stops at the first frame from ApiClient or from a method named
                // logMsgToApita. Either one turns off remote sending of this error line.
                for (stElement in it.stackTrace) {
                    if (stElement.className.contains(ApiClient::class.java.name)) {
                        isLogToRemote = true
                        break
                    }
                    if (stElement.methodName.contains("logMsgToApita")) {
                        isLogMsgToRemote = true
                        break
                    }
                }

                val map = mutableMapOf<String, String>(
                    "exception" to it.javaClass.name,
                    "message" to (it.message?:"")
                )

                if (exception is MessageCodeException) {
                    map["messageCode"] = exception.code
                }

                // The text is the class name followed by the message code, or by the localized
                // message for other exceptions.
                logErrorWithData("Log", "Sending exception to Crashlytics: ${it.javaClass.name}/${if (exception is MessageCodeException) {
                    exception.code
                } else {
                    exception.localizedMessage
                }}", exception, traceId, map, !isLogToRemote && !isLogMsgToRemote)
            }

            // Reached for every throwable that passed the early returns, whatever skipCrashlytics
            // is.
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    /**
     * Returns at once until initialize has set LogFlags.dataStore. Each call launches its own
     * coroutine on a new IO scope, so the caller never waits, and this code does not fix the order
     * in which events arrive.
     */
    @JvmStatic
    private fun sendLogEvent(classTag: String?, traceId: TraceId?, logLevel: ApiClient.LogLevel, msg: String, data: Map<String, String>) {
        val ds = LogFlags.dataStore ?: return
        CoroutineScope(Dispatchers.IO).launch {
            val eventLog = ds.getEventLog()
            if (logLevel == ApiClient.LogLevel.INFO || logLevel == ApiClient.LogLevel.WARN) {
                logDebug("session",
                                      "sendLogEvent ${logLevel}: $classTag bf eventLog != null:${eventLog != null} buildVersion=${eventLog?.getBuildVersion()} deviceType=${eventLog?.getDeviceType()}")
            }
            // A null event log drops the event. A null tag is sent as "".
            eventLog?.let {
                val logEvent = LogEvent().apply {
                    setTag(classTag?:"")
                    setMessage(msg)
                    setLevel(logLevel)
                }

                data.forEach { (key, value) ->
                    logEvent.addExtra(key, value)
                }
                it.logEvent(logEvent)
            }
        }
    }

    /**
     * The timestamp uses LogFlags.timestampFormatter. The timestamp, a space, the tag, ": " and
     * msg go through Values.concatStrings into one Crashlytics breadcrumb.
     */
    private fun writeLog(tag: String, msg: String) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        val line = Values.concatStrings(StringBuilder().append(LocalDateTime.now().format(LogFlags.timestampFormatter)).append(' ').append(tag), ": ", msg)
        crashlytics.log(line)
    }

    /**
     * Keeps the data store manager and context for remote logging and reads whether the app is debuggable.
     * Does nothing when a data store manager is already set.
     * @param dataStoreManager
     * @param context
     */
    @JvmStatic
    fun initialize(dataStoreManager: AppComponents, context: Context) {
        // Only the first call takes effect.
        if (LogFlags.dataStore == null) {
            try {
                // The data store and context are stored before the package lookup, so a failing
                // lookup leaves remote logging on and only sets isDebuggable to false.
                LogFlags.dataStore = dataStoreManager
                LogFlags.context = context
                val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
                // Debuggable only when the FLAG_DEBUGGABLE bit is set in the application flags.
                LogFlags.isDebuggable = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == ApplicationInfo.FLAG_DEBUGGABLE
            } catch (ps: Exception) {
                LogFlags.isDebuggable = false
            }
        }
    }

    /**
     * The lock is this object, so only one render runs at a time. The other members here take no
     * lock.
     */
    @Synchronized
    fun renderPdfToBitmap(pdfBase64Bytes: String, width: Int, height: Int?, removeBackground: Boolean): Bitmap? {
        try {
            // The decoded bytes go to a temp file because PdfRenderer reads from a file
            // descriptor. Only page 0 is rendered.
            val bytes = Base64.decode(pdfBase64Bytes, Base64.NO_WRAP)
            val file = File.createTempFile("icon", "pdf")
            file.writeBytes(bytes)
            val fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            val renderer = PdfRenderer(fileDescriptor)
            val page = renderer.openPage(0)
            val bmpWidth: Int
            val bmpHeight: Int
            // With no height, the width is kept and the height follows the page's aspect: a
            // 200×100 page at width 50 gives 50×25. With a height, the page is fitted inside both
            // bounds. For a 200×100 page in 100×100, scale = min(0.5, 1.0) = 0.5, which gives
            // 100×50.
            if (height == null) {
                bmpWidth = width
                bmpHeight = ((bmpWidth.toDouble() * page.height) / page.width).toInt()
            } else {
                val scale = min(width / page.width.toDouble(), height / page.height.toDouble())
                bmpWidth = (page.width * scale).toInt()
                bmpHeight = (page.height * scale).toInt()
            }

            // A size that truncates to zero makes createBitmap throw, and the catch then returns
            // null.
            val bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
            // The bitmap is filled with the exact value Color.GRAY before rendering, so the
            // unpainted area can be found afterwards.
            if (removeBackground) {
                bitmap.eraseColor(Color.GRAY)
            }

            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            page.close()
            renderer.close()
            file.delete()

            if (removeBackground) {
                val pixels = IntArray(bitmap.width * bitmap.height)
                bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                for (i in pixels.indices) {
                    // Every pixel that equals Color.GRAY exactly becomes transparent, including
                    // any such pixel the PDF itself drew.
                    if (pixels[i] == Color.GRAY) {
                        pixels[i] = Color.TRANSPARENT
                    }
                }
                bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            }
            return bitmap
        } catch (ex: Exception) {
            // Any failure, including bad Base64 or a bad PDF, is logged and sent remotely, and
            // null is returned.
            logErrorThrowable("db.c", "Reading PDF failed", ex)
            return null
        }
    }
}

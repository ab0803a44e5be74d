package no.calvadex.mobile.exception

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.dialog.DialogText
import app.ui2.AppLog
import app.ui2.LogFlags
import no.calvadex.mobile.R
import no.calvadex.mobile.restful.TraceId
import app.model.parcel.TextAndMessage
import app.purchase.ParcelCreator
import views.ViewFinder
import java.io.IOException

open class AppException(
    cause: Throwable? = null,
    open val traceId: TraceId,
    private var reported: Boolean = false
) : RuntimeException(cause), Parcelable {
    /**
     * The first construction with reported false logs the exception and marks it, so copies
     * rebuilt from a parcel with the flag set are not logged again.
     */
    init {
        if (!reported) {
            reported = true
            AppLog.logException(this, traceId, false)
        }
        // Stack traces are printed only when logging is enabled; wrappedCause lets subclasses
        // point at their own cause.
        if (LogFlags.enabled) {
            wrappedCause?.printStackTrace()
        }
    }

    /** An error without a cause of its own, under the trace id of the screen it happened on. */
    constructor(fragmentTraceId: TraceId) : this(null, fragmentTraceId)

    /** The compiled form some callers use: the reported flag before the trace id, then a default mask it does not need. */
    constructor(cause: Throwable?, reported: Boolean, traceId: TraceId, @Suppress("UNUSED_PARAMETER") mask: Int) : this(cause, traceId, reported)

    open val wrappedCause: Throwable?
        get() = cause

    /**
     * Only server errors can be clock or version errors; every other subclass yields false.
     */
    val isClockOrVersionError: Boolean
        get() = this is ServerException &&
                (code == "WRONG_CLIENT_TIME" || code == "INSTANCE_BLOCKED" || code == "VERSION_NOT_SUPPORTED")

    /** Same as the property [isRetryable], in the call form some callers use. */
    fun isRetryable(): Boolean = isRetryable

    /**
     * Checked in order: an IOException cause wins over any server code, so a network failure is
     * retryable even from a ServerException.
     */
    // The getter is renamed on the JVM so that the call form below can keep its name.
    @get:JvmName("getRetryable")
    val isRetryable: Boolean
        get() {
            if (cause is IOException) {
                return true
            }

            // Server errors are retryable unless the code is one of these listed account, payment
            // or availability states.
            if (this is ServerException) {
                @Suppress("RedundantIf")
                if (code == "USER_UNAUTHORIZED" || code == "WRONG_CLIENT_TIME" || code == "PASSWORD_BLOCKED" ||
                    code == "PAYMENT_TECH_FAIL" || code == "PICKUP_CODE_UNKNOWN" || code == "NEW_PASSWORD_INVALID" ||
                    code == "INSTANCE_BLOCKED" || code == "PRODUCT_UNAVAILABLE"
                ) {
                    return false
                } else {
                    return true
                }
            }

            if (this is ClientException) {
                return true
            }

            // Only timeout and general IO message codes are retryable; any other message code
            // gives false.
            if (this is MessageException) {
                val messageCodeValue = messageCode.code
                return ("CONNECTION_TIMEOUT" == messageCodeValue || "SOCKET_TIMEOUT" == messageCodeValue
                        || "GENERAL_IO_EXCEPTION" == messageCodeValue ||
                        "PAYMENT_TIMEOUT" == messageCodeValue)
            }

            return false
        }

    fun buildDialogModel(context: Context): DialogText {
        return buildErrorDialogText(
            context,
            when {
                this is MessageException -> messageCode.text
                this is MessageCodeException -> ViewFinder.messageCodeFor(context, code).text
                this is ErrorTextException -> text ?: ViewFinder.messageCodeFromText(context, "").text
                else -> ViewFinder.messageCodeFromText(context, "").text
            },
            isRetryable
        )
    }

    private fun buildErrorDialogText(context: Context, message: TextAndMessage?, isRetryable: Boolean): DialogText {
        // Retryable errors get an error title and an OK button; others get no confirm button.
        return if (isRetryable)
            DialogText(
                body = message,
                title = context.getString(R.string.app_ui3_error),
                confirm = context.getString(R.string.button_ok)
            )
        else
            DialogText(
                body = message,
                title = context.getString(R.string.button_ok),
                confirm = null
            )
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AppException> = ParcelCreator(5) as Parcelable.Creator<AppException>
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Field order here must match what ParcelCreator(5) reads back.
        out.writeSerializable(cause)
        out.writeInt(if (reported) 1 else 0)
        traceId.writeToParcel(out, flags)
    }
}

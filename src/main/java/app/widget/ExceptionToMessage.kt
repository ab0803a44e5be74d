/*
 * Converts an AppException into the android.os.Message a worker reports, in one of two shapes
 * chosen by index. Indexes 0 and 4 build a fresh Message with what = 3 and store the exception
 * under bundle key "e". Every other index returns whatever ServiceHelpers.errorMessage builds. The
 * companion creates one shared instance for each index from 0 to 5, then exposes them again under
 * per-action names, so two names can lead to the same object.
 */
package app.widget

import android.os.Bundle
import android.os.Message
import app.ticket6.TicketServiceManager as ServiceHelpers
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.exception.AppException

/**
 * Turns an [AppException] into a worker [Message]. The variant is picked by [index].
 */
class ExceptionToMessage(arity: Int, @JvmField val index: Int) : Lambda<Any>(arity), (Any?) -> Any {
    /**
     * Every branch casts p1 to AppException first, so a null or any other argument fails before a
     * Message is built.
     */
    override fun invoke(p1: Any?): Any {
        when (index) {
            0 -> {
                val exception = p1 as AppException
                // Message.obtain may hand back a pooled instance, so both what and data are set
                // here. A receiver reads the exception back from key "e", which works because
                // exceptions are Serializable.
                val message = Message.obtain()
                message.what = 3
                val bundle = Bundle()
                bundle.putSerializable("e", exception)
                message.data = bundle
                return message
            }
            1 -> {
                val exception = p1 as AppException
                return ServiceHelpers.errorMessage(exception)
            }
            2 -> {
                val exception = p1 as AppException
                return ServiceHelpers.errorMessage(exception)
            }
            3 -> {
                val exception = p1 as AppException
                return ServiceHelpers.errorMessage(exception)
            }
            4 -> {
                val exception = p1 as AppException
                val message = Message.obtain()
                message.what = 3
                val bundle = Bundle()
                bundle.putSerializable("e", exception)
                message.data = bundle
                return message
            }
            else -> {
                // Reached for index 5 and for any value outside 0 to 4.
                val exception = p1 as AppException
                return ServiceHelpers.errorMessage(exception)
            }
        }
    }

    companion object {
        @JvmField
        val ERROR_MESSAGE: ExceptionToMessage = ExceptionToMessage(1, 0)

        @JvmField
        val ERROR_RESULT: ExceptionToMessage = ExceptionToMessage(1, 1)

        @JvmField
        val SECOND_ERROR_RESULT: ExceptionToMessage = ExceptionToMessage(1, 2)

        @JvmField
        val THIRD_ERROR_RESULT: ExceptionToMessage = ExceptionToMessage(1, 3)

        @JvmField
        val OTHER_ERROR_MESSAGE: ExceptionToMessage = ExceptionToMessage(1, 4)

        @JvmField
        val FOURTH_ERROR_RESULT: ExceptionToMessage = ExceptionToMessage(1, 5)

        // The workers' error mappings: a purchase and a restore report an exception as what = 3,
        // the ticket actions as the ticket service's error message (what = 2).

        @JvmField
        val confirmPurchase: ExceptionToMessage = ERROR_MESSAGE

        @JvmField
        val restore: ExceptionToMessage = OTHER_ERROR_MESSAGE

        @JvmField
        val updateTicket: ExceptionToMessage = ERROR_RESULT

        @JvmField
        val changeTicket: ExceptionToMessage = SECOND_ERROR_RESULT

        @JvmField
        val cancelTicket: ExceptionToMessage = THIRD_ERROR_RESULT

        @JvmField
        val changeTicketStart: ExceptionToMessage = FOURTH_ERROR_RESULT
    }
}

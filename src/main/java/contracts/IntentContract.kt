package contracts

import C1.l_2
import android.content.Intent
import c.o_2

/**
 * Subclasses build the launch intent and decode its result, and the synchronous result defaults to
 * null.
 */
abstract class IntentContract {

    abstract fun createIntent(context: o_2, input: Any?): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?

    open fun getSynchronousResult(context: o_2, input: Any?): l_2? = null
}

package app.stops

import io.reactivex.functions.Consumer

class LambdaConsumer(
    private val function: (Any?) -> Any?,
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        // The function's return value is discarded, so only its side effects matter.
        function.invoke(t)
    }
}

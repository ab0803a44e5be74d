package app.stops

import io.reactivex.functions.Consumer

class LambdaConsumer(
    private val function: (Any?) -> Any?,
) : Consumer<Any?> {
    /**
     * The call sites number their consumers; [site] tells them apart when debugging but does not
     * change what is run.
     */
    constructor(function: (Any?) -> Any?, site: Int) : this(function) {
        this.site = site
    }

    /** The call site's number, -1 when none was given. */
    var site: Int = -1
        private set

    override fun accept(t: Any?) {
        // The function's return value is discarded, so only its side effects matter.
        function.invoke(t)
    }
}

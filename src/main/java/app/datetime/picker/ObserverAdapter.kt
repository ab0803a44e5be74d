package app.datetime.picker

import androidx.lifecycle.Observer
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to the Observer interface.
 */
class ObserverAdapter(private val variant: Int, private val function1: (Any?) -> Any?) : Observer<Any?>, FunctionAdapter {

    /**
     * The list observers' form: [invokeSuspend] takes each list the data emits. It runs at once on
     * the observer's thread; its bodies never suspend, so it has ended when onChanged returns.
     */
    constructor(variant: Int, invokeSuspend: suspend (List<Any>) -> Unit) : this(variant, function1 = { value: Any? ->
        @Suppress("UNCHECKED_CAST")
        invokeSuspend.startCoroutine(value as List<Any>, Continuation(EmptyCoroutineContext) { it.getOrThrow() })
    })

    /**
     * Called when the data is changed.
     *
     * @param o  The new data
     */
    override fun onChanged(o: Any?) {
            function1.invoke(o)
    }


    override fun getFunctionDelegate(): Function<*> {

        return function1
    }

    /**
     * Equality compares the wrapped function, so two adapters around the same function count as
     * the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return  (other is Observer<*>  && other is FunctionAdapter)
                &&
        function1 == (other as FunctionAdapter).getFunctionDelegate()

    }

    /**
     * Matches equals by hashing only the wrapped function.
     */
    override fun hashCode(): Int {
        return function1.hashCode()
    }
}

package app.datetime.picker

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to the Observer interface.
 */
class ObserverAdapter(private val variant: Int, private val function1: (Any?) -> Any?) : Observer<Any?>, FunctionAdapter {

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

package c1

import java.util.concurrent.Executor

/** A listener of a future: the [task] to run on [executor] once it is done, and the [next] one. */
class c_2(@JvmField val task: Runnable?, @JvmField val executor: Executor?) {
    @JvmField var next: c_2? = null
}

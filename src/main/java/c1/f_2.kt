package c1

/** A thread waiting on a future: the [thread] to wake and the [next] waiter in the stack. */
class f_2(@JvmField var thread: Thread?) {
    @JvmField var next: f_2? = null
}

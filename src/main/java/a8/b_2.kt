package a8

/** The coroutine dispatcher that runs its blocks on an RxJava 2 scheduler. */
typealias b_2 = kotlinx.coroutines.rx2.SchedulerCoroutineDispatcher

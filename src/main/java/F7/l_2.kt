package F7

/** kotlin-reflect's storage manager that computes lazy values under a lock. */
typealias l_2 = kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

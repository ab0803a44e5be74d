package sender

import com.google.android.datatransport.Transport

/** Sends what [transport] has queued at once, while the caller waits. */
class BlockingSender(@JvmField val transport: Transport<*>)

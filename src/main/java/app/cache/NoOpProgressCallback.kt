/*
 * A progress callback that discards every update; its shared instance is the default callback for
 * CacheReference.
 */
package app.cache

import app.model.parcel.DownloadProgress

class NoOpProgressCallback : (DownloadProgress) -> Unit {
    companion object {
        val instance = NoOpProgressCallback()
    }

    override fun invoke(param: DownloadProgress) {
        // No op
    }
}

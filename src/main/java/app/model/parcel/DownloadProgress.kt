package app.model.parcel

/**
 * How far a download has come: [progress] units done out of [max], as a progress bar shows them.
 */
data class DownloadProgress(val progress: Int, val max: Int)

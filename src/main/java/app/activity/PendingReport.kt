package app.activity

/**
 * A "fully drawn" report waiting for the screen's reporters: the posted task ([dispatch]) sends it
 * once no reporter holds it back any more, and only once.
 */
class PendingReport(private val report: Runnable) {
    /** How many reporters still hold the report back. */
    @JvmField var reporterCount: Int = 0

    private var reported = false

    companion object {
        /** Sends the report if no reporter is left and it was not sent before. */
        @JvmStatic
        fun dispatch(pending: PendingReport) {
            synchronized(pending) {
                if (pending.reporterCount != 0 || pending.reported) return
                pending.reported = true
            }
            pending.report.run()
        }
    }
}

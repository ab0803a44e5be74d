package crash

import app.bridge.ReportHelper
import java.util.concurrent.Callable

/**
 * The report work handed to a [ReportWorker]. Kind 0: the consent answer [value] arrived for
 * [helper], whose secondary is the [ReportController] and primary the settings the reports go
 * under.
 */
class ReportTask(
    @JvmField val kind: Int,
    @JvmField val helper: ReportHelper,
    @JvmField val value: Boolean?,
) : Callable<Any?> {
    override fun call(): Any? {
        check(kind == 0) { "Unknown report task kind $kind" }
        // No answer counts as no consent, so nothing is sent without one.
        return (helper.secondary as ReportController).sendOrDeleteReports(value == true, helper.primary)
    }
}

package app.account

import app.cloud.CloudDevice
import app.cloud.DeviceSelection
import app.cloud.InstanceCredentials
import app.datastore.AppComponents
import no.calvadex.mobile.restful.TraceId

/**
 * Which of the backed-up devices [backups] can be restored, for the restore screen's list: their
 * instances are checked as [InstanceRestore] checks instances (a backup keeps no password of its
 * instance, so none is sent), and each device is listed with whether the backend can restore it,
 * those first.
 */
class BackupCheck(
    private val backups: List<CloudDevice>,
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
) {
    suspend fun validate(): List<DeviceSelection> {
        val available = InstanceRestore(backups.map { InstanceCredentials(it.instanceName, "") }, dataStoreManager, traceId)
            .validate()
            .map { it.instanceName }
            .toSet()
        return backups.map { DeviceSelection(it, it.instanceName in available) }.sortedByDescending { it.validTickets }
    }
}

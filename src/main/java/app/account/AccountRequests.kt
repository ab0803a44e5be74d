package app.account

import android.content.Context
import app.cache.CacheType
import app.datastore.AppComponents
import app.http.ResponseHandler
import app.loader.DataLoader
import app.model.parcel.Authentication
import app.network.PostRequest
import app.network.ResponseMapper
import app.qrcode.QrCodeWriter
import app.sheet.AbstractSheetContent
import kotlinx.coroutines.Job
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId
import org.json.JSONObject

/*
 * The account screens' requests (fare limit, password): each runs its task through the screens'
 * launcher, and [callback] hears the result on the main thread.
 */

/** Checks the stored [authentication] with the backend (and attaches its biometric token). */
fun verifyAuthentication(
    authentication: Authentication,
    dataStoreManager: AppComponents,
    traceId: TraceId,
    callback: AbstractSheetContent,
): Job = CoroutineLauncher.launch(dataStoreManager, traceId, callback) { context: Context ->
    BiometricPasswordChange(authentication, dataStoreManager, traceId).change(context)
}

/** Reads the fare limits (the allowed range and the traveller's limit). */
fun fetchPaymentLimit(
    dataStoreManager: AppComponents,
    traceId: TraceId,
    callback: AbstractSheetContent,
): Job = CoroutineLauncher.launch(dataStoreManager, traceId, callback, PaymentLimitLoader(dataStoreManager, traceId, null))

/**
 * Stores [limit] as the traveller's fare limit, confirmed with [authentication]'s password. The
 * limit is sent under the key the limits answer reads it from ("userLimit"); the cached limits
 * are read again afterwards.
 */
fun savePaymentLimit(
    limit: Int,
    authentication: Authentication,
    dataStoreManager: AppComponents,
    traceId: TraceId,
    callback: AbstractSheetContent,
): Job = CoroutineLauncher.launch(dataStoreManager, traceId, callback) { context: Context ->
    val json = JSONObject()
    json.put("userLimit", limit)
    json.put("currentPassword", authentication.password)
    val request = PostRequest(dataStoreManager, context, CacheType.PAYMENT_LIMIT.path, json, traceId = traceId)
    QrCodeWriter.send(request, ResponseHandler(), ResponseMapper.VoidOne)
    DataLoader.markLoaded(CacheType.PAYMENT_LIMIT)
}

/** Changes the password from [currentPassword] to [newPassword]. */
fun submitPasswordChange(
    currentPassword: String,
    newPassword: String,
    dataStoreManager: AppComponents,
    traceId: TraceId,
    callback: AbstractSheetContent,
): Job = CoroutineLauncher.launch(dataStoreManager, traceId, callback) { context: Context ->
    PasswordChangeRequest(dataStoreManager, traceId, currentPassword, newPassword).change(context)
}

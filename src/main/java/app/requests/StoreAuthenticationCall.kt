package app.requests

import android.content.Context
import app.account.BiometricPasswordChange
import app.datastore.AppComponents
import app.model.parcel.Authentication
import kotlin.coroutines.Continuation
import no.calvadex.mobile.restful.TraceId

/**
 * Stores [authentication] for biometric unlock: the password the traveller typed is checked with
 * the backend together with the new biometric token ([BiometricPasswordChange]), so a wrong or
 * blocked password fails here. The continuation parameter is not used.
 */
class StoreAuthenticationCall(
    private val authentication: Authentication,
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (Context) -> Unit {
    override suspend fun invoke(context: Context) {
        BiometricPasswordChange(authentication, dataStoreManager, traceId).change(context)
    }
}

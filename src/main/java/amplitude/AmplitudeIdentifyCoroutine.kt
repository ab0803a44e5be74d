package amplitude

import com.amplitude.android.Amplitude as e_2

suspend fun identifyAmplitude(amplitude: e_2, userId: String?) {
    // The user id is only applied once the awaited flag reports true
    if (amplitude.isBuilt.await()) {
        val identityManager = amplitude.idContainer.identityManager
        val identity = identityManager.getIdentity()
        // Keeps identity.b next to the new userId, and a null userId is passed through unchanged.
        identityManager.setIdentity(com.amplitude.id.Identity(userId, identity.deviceId))
    }
}

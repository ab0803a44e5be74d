package amplitude

import com.amplitude.android.Amplitude as e_2

suspend fun identifyAmplitude(amplitude: e_2, userId: String?) {
    // The user id is only applied once the awaited flag reports true
    if (amplitude.n.E() as Boolean) {
        val identityManager = amplitude.d().a
        val identity = identityManager.b()
        // Keeps identity.b next to the new userId, and a null userId is passed through unchanged.
        identityManager.h(com.amplitude.id.Identity(userId, identity.b), 2)
    }
}

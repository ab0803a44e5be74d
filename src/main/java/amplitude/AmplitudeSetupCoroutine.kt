/*
 * Attaches storage to amplitude: two AndroidStorage instances are built from the configuration of
 * identifyAmplitude, the second under the "amplitude-identify-intercept" name. A
 * FileIdentityStorage is then built over a private directory taken from amplitude's own
 * configuration. That same IdentityConfiguration is passed to e_2.b with identifyAmplitude, and
 * the function returns true whenever it finishes without throwing.
 */
package amplitude

import com.amplitude.android.Amplitude as e_2
import android.content.Context.MODE_PRIVATE

suspend fun setupAmplitude(amplitude: e_2, identifyAmplitude: e_2): Boolean {
    val configuration = identifyAmplitude.a

    amplitude.i = com.amplitude.android.utilities.AndroidStorage(
        configuration.b,
        configuration.e,
        configuration.h.F(identifyAmplitude),
        null,
        identifyAmplitude.o
    )

    amplitude.j = com.amplitude.android.utilities.AndroidStorage(
        configuration.b,
        configuration.e,
        configuration.h.F(identifyAmplitude),
        "amplitude-identify-intercept",
        identifyAmplitude.o
    )

    val ownConfiguration = amplitude.a
    // The directory name is the configuration's e value followed by "amplitude-kotlin-", and
    // MODE_PRIVATE limits it to this app.
    val identityDir = ownConfiguration.b.getDir(
        ownConfiguration.e + "amplitude-kotlin-",
        MODE_PRIVATE
    )
    val logger = ownConfiguration.h.F(amplitude)
    val identityStorage = com.amplitude.id.IdentityConfiguration(
        ownConfiguration.e,
        ownConfiguration.a,
        ownConfiguration.C,
        identityDir,
        logger
    )
    amplitude.k = com.amplitude.id.FileIdentityStorage(identityStorage)

    e_2.b(identifyAmplitude, identityStorage)
    return true
}

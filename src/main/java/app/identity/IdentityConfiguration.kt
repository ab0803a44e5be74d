/*
 * Bundles an instance name, an optional API key, an identity storage provider, an optional storage
 * directory and an optional logger. Equality, hashing and the string form are written by hand over
 * the same six properties, so two configurations with matching values compare equal and can serve
 * as map keys.
 */
package app.identity

import com.amplitude.id.IdentityStorageProvider as Config
import com.amplitude.common.Logger as EventStorage
import java.io.File

class IdentityConfiguration(
    val instanceName: String,
    val apiKey: String?,
    val identityStorageProvider: Config,
    val storageDirectory: File?,
    val logger: EventStorage?,
) {
    val experimentApiKey: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdentityConfiguration) return false
        return instanceName == other.instanceName
                && apiKey == other.apiKey
                && experimentApiKey == other.experimentApiKey
                && identityStorageProvider == other.identityStorageProvider
                && storageDirectory == other.storageDirectory
                && logger == other.logger
    }

    /**
     * Folds each property into the hash with the usual multiply-by-31 step and counts a null as 0.
     * This keeps the hash in step with equals.
     */
    override fun hashCode(): Int {
        var result = instanceName.hashCode()
        result = 31 * result + (apiKey?.hashCode() ?: 0)
        result = 31 * result + (experimentApiKey?.hashCode() ?: 0)
        result = 31 * result + identityStorageProvider.hashCode()
        result = 31 * result + (storageDirectory?.hashCode() ?: 0)
        result = 31 * result + (logger?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "IdentityConfiguration(instanceName=$instanceName, apiKey=$apiKey, " +
                "experimentApiKey=$experimentApiKey, identityStorageProvider=$identityStorageProvider, " +
                "storageDirectory=$storageDirectory, logger=$logger)"
    }
}

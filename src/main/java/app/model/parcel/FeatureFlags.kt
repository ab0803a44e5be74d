package app.model.parcel

/**
 * An override wins for a known flag name, and every other name gets defaultValue.
 */
class FeatureFlags(list: Map<String, Boolean>, val defaultValue: Boolean) {

    val overrides: Map<String, Boolean> = list

    // Bit 2 of flags selects a default value of true
    constructor(flags: Int) : this(LinkedHashMap(), (flags and 2) != 0)

    constructor(source: FeatureFlags, m1: Map<String, Boolean>) : this(
            source.overrides.toMutableMap().apply {
                putAll(m1)
            },
            source.defaultValue)

    fun isEnabled(flag: String): Boolean {
        return overrides[flag] ?: defaultValue
    }

    companion object {
        @JvmField
        val DEFAULT_TRUE = FeatureFlags(3)
        @JvmField
        val DEFAULT_FALSE = FeatureFlags(1)
        @JvmField
        val BLOCKED_ALL = FeatureFlags(mapOf("VERSION_NOT_SUPPORTED" to true, "INSTANCE_BLOCKED" to true), false)
        @JvmField
        val BLOCKED_INSTANCE = FeatureFlags(mapOf("INSTANCE_BLOCKED" to true), false)
        /**
         * What the error callbacks use when the caller names nothing: the same set as
         * PasswordErrorController's own default, so callers turn single codes off from it.
         */
        @JvmField
        val DEFAULT = BLOCKED_ALL
        /**
         * What the button-started requests (ViewModelButtonBase) use in place of [DEFAULT]: only a
         * blocked instance sends the user to the front when its dialog closes.
         */
        @JvmField
        val BUTTON = BLOCKED_INSTANCE
    }
}

package app.config

/**
 * A numbered configuration that ticket queries are run with.
 */
class ConfigHolder(@JvmField val id: Int)

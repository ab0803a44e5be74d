/*
 * Immutable identity record: user and device ids default to null, properties to an empty map.
 */
package identity

public data class Identity constructor(
  public val userId: String? = null,
  public val deviceId: String? = null,
  public val userProperties: Map<String, Any?> = mapOf(),
)

package app.profile

import java.util.UUID

/**
 * Base for items that need a unique id.
 * Each instance gets a random UUID when it is created.
 */
abstract class IdentifiedItem {

    /**
     * The id is not part of equals or hashCode, so two items with different ids can still compare
     * equal.
     */
    val id = UUID.randomUUID()

}

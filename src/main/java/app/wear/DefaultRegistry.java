/*
 * Implements Registry with no members of its own, so it uses whatever defaults Registry supplies.
 */
package app.wear;

import registry.Registry;

public final class DefaultRegistry implements Registry {
}

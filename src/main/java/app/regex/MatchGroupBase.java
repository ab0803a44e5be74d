/*
 * Abstract subclass of MatchGroupRoot that declares no members of its own.
 */
package app.regex;

public abstract class MatchGroupBase extends MatchGroupRoot {
}

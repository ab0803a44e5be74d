/*
 * Abstract subclass of MatchGroupBase that declares no members of its own.
 */
package app.regex;

public abstract class MatchGroupImpl extends MatchGroupBase {
}

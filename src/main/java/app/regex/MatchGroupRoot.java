package app.regex;

/**
 * Root of the match-group classes ({@link MatchGroupBase} and below); declares no members.
 */
public abstract class MatchGroupRoot {
}

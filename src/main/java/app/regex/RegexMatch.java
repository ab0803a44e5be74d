package app.regex;

import java.util.regex.Matcher;

/**
 * One successful match of a regular expression: the {@link Matcher} left on that match, whose
 * groups {@link MatchGroupList} reads.
 */
public final class RegexMatch {
    public final Matcher matcher;

    public RegexMatch(Matcher matcher) {
        this.matcher = matcher;
    }
}

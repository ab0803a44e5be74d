package app.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches a whole input against a regular expression and hands back the captured groups, so
 * validators can check each part on its own.
 */
public class GroupMatcher {
    public final Pattern[] patterns;

    /**
     * @param flags the {@link Pattern} compile flags for the expression
     */
    public GroupMatcher(String regex, int flags) {
        this.patterns = new Pattern[] {Pattern.compile(regex, flags)};
    }

    /**
     * Returns the groups of the first pattern that matches the whole input, in group order, or
     * null when none matches (or the input is null).
     */
    public String[] matchGroups(String value) {
        if (value == null) {
            return null;
        }
        for (Pattern pattern : patterns) {
            Matcher matcher = pattern.matcher(value);
            if (matcher.matches()) {
                int count = matcher.groupCount();
                String[] groups = new String[count];
                for (int i = 0; i < count; i++) {
                    groups[i] = matcher.group(i + 1);
                }
                return groups;
            }
        }
        return null;
    }
}

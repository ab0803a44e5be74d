/*
 * Presents the groups of a RegexMatch's matcher as a read-only list of strings, with index 0
 * holding the whole match.
 */
package app.regex;

import kotlin.collections.AbstractList;

public final class MatchGroupList extends AbstractList {
    public final RegexMatch result;

    public MatchGroupList(RegexMatch result) {
        super();
        this.result = result;
    }

    @Override
    public final int getSize() {
        // groupCount leaves out group 0, so one is added: a pattern with two groups gives size 3.
        return this.result.matcher.groupCount() + 1;
    }

    @Override
    public final boolean contains(Object key) {
        // Elements are always strings, so a key of any other type is reported absent without
        // scanning.
        if (key instanceof String) {
            return super.contains((String) key);
        }
        return false;
    }

    // A group that took no part in the match reads as an empty string.
    @Override
    public final Object get(int index) {
        String res = this.result.matcher.group(index);
        return res == null ? "" : res;
    }

    @Override
    public final int indexOf(Object key) {
        if (key instanceof String) {
            return super.indexOf((String) key);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object key) {
        if (key instanceof String) {
            return super.lastIndexOf((String) key);
        }
        return -1;
    }
}

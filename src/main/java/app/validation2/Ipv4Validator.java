/*
 * Checks dotted-quad IPv4 strings: a regex demands four runs of one to three digits, and each
 * captured part is then checked for range and leading zeros.
 */
package app.validation2;

import app.regex.GroupMatcher;

import java.io.Serializable;

public final class Ipv4Validator implements Serializable {
    public static final Ipv4Validator INSTANCE = new Ipv4Validator();
    public final GroupMatcher ipv4Matcher = new GroupMatcher("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$", 1);

    // Each of the four parts must be at most 255 and carry no leading zero.
    public final boolean isValidIpv4(String str) {
        String[] groups = this.ipv4Matcher.matchGroups(str);
        if (groups == null) {
            return false;
        }
        for (String it : groups) {
            // A null or empty group is rejected.
            if (it != null && it.length() != 0) {
                try {
                    if (Integer.parseInt(it) > 255) {
                        return false;
                    }
                    if (it.length() > 1 && it.startsWith("0")) {
                        return false;
                    }
                } catch (NumberFormatException unused) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}

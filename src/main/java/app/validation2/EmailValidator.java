/*
 * Validates an e-mail address in stages. The string is split at its last '@', the local part is
 * checked for length and syntax, and the domain is then accepted either as a bracketed IPv4 or
 * IPv6 literal or as a host name whose top-level label appears in DomainChecker's lists.
 * Ipv4Validator checks both a plain IPv4 literal and an IPv4 tail inside an IPv6 one. The three
 * patterns are compiled once in the static block and shared by all calls.
 */
package app.validation2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmailValidator implements Serializable {
    public static final Pattern addressPattern;
    public static final EmailValidator INSTANCE;
    public static final Pattern localPartPattern;
    public static final Pattern domainLiteralPattern;

    /**
     * Returns false at the first failed check and true only if every stage passes.
     */
    public static boolean isValid(String input) {
        // A trailing dot is refused before any pattern runs.
        if (input.endsWith(".")) {
            return false;
        }
        Matcher matcher = addressPattern.matcher(input);
        if (!matcher.matches()) {
            return false;
        }
        String localPart = matcher.group(1);
        // A missing local part or one longer than 64 characters fails before its pattern runs.
        if ((localPart == null ? true : localPart.length() > 64) || !localPartPattern.matcher(localPart).matches()) {
            return false;
        }
        String domainPart = matcher.group(2);
        Matcher literalMatcher = domainLiteralPattern.matcher(domainPart);
        if (literalMatcher.matches()) {
            // A bracketed literal holds either an IPv4 or an IPv6 address.
            Ipv4Validator ipv4Validator = Ipv4Validator.INSTANCE;
            String subMatch = literalMatcher.group(1);
            if (!ipv4Validator.isValidIpv4(subMatch)) {
                // At most one "::" compression may appear.
                boolean containsDoubleColon = subMatch.contains("::");
                if (containsDoubleColon && subMatch.indexOf("::") != subMatch.lastIndexOf("::")) {
                    return false;
                }
                // A single leading colon is invalid, but a leading "::" is allowed.
                if (subMatch.startsWith(":") && !subMatch.startsWith("::")) {
                    return false;
                }
                // A single trailing colon goes to the else branch and fails; a trailing "::"
                // continues.
                if (!subMatch.endsWith(":") || subMatch.endsWith("::")) {
                    // split drops trailing empty strings and keeps leading ones, so the "::"
                    // handling evens this out: "1::" splits to ["1"] and gets one "" appended,
                    // while "::1" splits to ["", "", "1"] and loses its first entry.
                    String[] split = subMatch.split(":");
                    if (containsDoubleColon) {
                        ArrayList arrayList = new ArrayList<>(Arrays.asList(split));
                        if (subMatch.endsWith("::")) {
                            arrayList.add("");
                        } else if (subMatch.startsWith("::") && !arrayList.isEmpty()) {
                            arrayList.remove(0);
                        }
                        split = (String[]) arrayList.toArray(new String[arrayList.size()]);
                    }
                    // More than eight pieces cannot form an IPv6 address.
                    if (split.length > 8) {
                        return false;
                    }
                    int groupCount = 0;
                    int emptyCount = 0;
                    // emptyCount counts consecutive empty pieces, so two in a row fail; a
                    // non-empty hex or IPv4 piece resets it.
                    for (int index = 0; index < split.length; index++) {
                        String str = split[index];
                        if (str.length() == 0) {
                            emptyCount++;
                            if (emptyCount > 1) {
                                return false;
                            }
                        } else if (index == split.length - 1 && str.contains(".")) {
                            // An embedded IPv4 tail counts as two groups.
                            if (!ipv4Validator.isValidIpv4(str)) {
                                return false;
                            }
                            groupCount += 2;
                            emptyCount = 0;
                            continue;
                        } else if (str.length() > 4) {
                            return false;
                        } else {
                            try {
                                // Signs pass parseInt, so a value like "-1" is caught by the range
                                // test; four hex digits never exceed 65535.
                                int value = Integer.parseInt(str, 16);
                                if (value < 0 || value > 65535) {
                                    return false;
                                }
                                emptyCount = 0;
                            } catch (NumberFormatException unused) {
                                return false;
                            }
                        }
                        // An empty piece also counts as one group.
                        groupCount++;
                    }
                    if (groupCount > 8) {
                        return false;
                    }
                    // Without "::" exactly eight groups are needed: "1:2:3:4:5:6:7:8" gives 8 and
                    // passes, "1:2:3" gives 3 and fails.
                    if (groupCount < 8 && !containsDoubleColon) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } else {
            DomainChecker domainChecker = DomainChecker.INSTANCE;
            DomainChecker checker;
            // The shared checker is read under the class lock and then used outside it.
            synchronized (DomainChecker.class) {
                checker = DomainChecker.INSTANCE;
            }
            checker.getClass();
            if (domainPart == null) {
                return false;
            }
            // The 253-character limit applies to the normalized domain.
            String domain = DomainChecker.normalize(domainPart);
            if (domain.length() > 253) {
                return false;
            }
            // The first returned group is taken as the top-level label and is normalized and
            // lower-cased again before each list lookup.
            String[] groups = checker.domainMatcher.matchGroups(domain);
            if (groups != null && groups.length > 0) {
                String tld = DomainChecker.normalize(groups[0]);
                // With allowLocal set, a label on the local list passes at once. Otherwise it must
                // be an infrastructure label, a generic one, or a country code, each kind accepted
                // when in its base or plus list and not in its minus list.
                if ((!checker.allowLocal || !DomainChecker.isListed(DomainChecker.prepareLabel(DomainChecker.normalize(tld).toLowerCase(Locale.ENGLISH)), DomainChecker.localTlds))) {
                    String normalizedTld = DomainChecker.normalize(tld);
                    Locale locale = Locale.ENGLISH;
                    String label = DomainChecker.prepareLabel(normalizedTld.toLowerCase(locale));
                    if (!DomainChecker.isListed(label, DomainChecker.infrastructureTlds)) {
                        String genericLabel = DomainChecker.prepareLabel(DomainChecker.normalize(tld).toLowerCase(locale));
                        // Example: a label in both genericTlds and genericTldsMinus fails this
                        // test and falls through to the country-code lists.
                        if ((!DomainChecker.isListed(genericLabel, DomainChecker.genericTlds) && !DomainChecker.isListed(genericLabel, DomainChecker.genericTldsPlus)) || DomainChecker.isListed(genericLabel, DomainChecker.genericTldsMinus)) {
                            String countryLabel = DomainChecker.prepareLabel(DomainChecker.normalize(tld).toLowerCase(locale));
                            if ((!DomainChecker.isListed(countryLabel, DomainChecker.countryCodeTlds) && !DomainChecker.isListed(countryLabel, DomainChecker.countryCodeTldsPlus)) || DomainChecker.isListed(countryLabel, DomainChecker.countryCodeTldsMinus)) {
                                return false;
                            }
                        }
                    }
                }
            } else if (checker.allowLocal) {
                // Without a recognised domain, a local host name may still match.
                for (Pattern pattern : (Pattern[]) checker.hostnameMatcher.patterns) {
                    if (pattern.matcher(domain).matches()) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
        // Only reached once the literal or the domain has passed.
        return true;
    }
    static {
        // Whitespace around the address is tolerated, and the local-part pattern allows leading
        // whitespace too.
        Pattern addressRegex = Pattern.compile("^\\s*?(.+)@(.+?)\\s*$");
        addressPattern = addressRegex;
        Pattern localPartRegex = Pattern.compile("^\\s*(((\\\\.)|[^\\s\\p{Cntrl}\\(\\)<>@,;:'\\\\\\\"\\.\\[\\]]|')+|(\"(\\\\\"|[^\"])*\"))" + "(\\.(((\\\\.)|[^\\s\\p{Cntrl}\\(\\)<>@,;:'\\\\\\\"\\.\\[\\]]|')+|(\"(\\\\\"|[^\"])*\")))*$");
        localPartPattern = localPartRegex;
        // Captures everything between the outer brackets, which may be nothing.
        Pattern literalRegex = Pattern.compile("^\\[(.*)\\]$");
        domainLiteralPattern = literalRegex;
        INSTANCE = new EmailValidator();
    }
}

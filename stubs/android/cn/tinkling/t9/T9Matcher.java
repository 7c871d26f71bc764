// Stand-in for the T9 search library's T9Matcher (cn.tinkling.t9:t9search), not served by Maven Central: matches typed digits against a name's T9 key or a phone number.
package cn.tinkling.t9;

import java.util.ArrayList;
import java.util.List;

public class T9Matcher {

    /**
     * Matches input against a key from T9Utils.buildT9Key: from some character on, each following
     * character takes the start (at least the first digit) or the whole of one of its readings, and
     * together they spell input. Characters without a reading are passed over. The result points into
     * the name the key was built from.
     */
    public static T9MatchInfo matches(String t9Key, String input) {
        if (t9Key == null || input == null || input.length() == 0) {
            return T9MatchInfo.NOT_FOUND;
        }
        List<String[]> units = new ArrayList<>();
        for (String unit : t9Key.split("\\" + T9Utils.UNIT_SEPARATOR, -1)) {
            units.add(unit.length() == 0 ? new String[0] : unit.split(String.valueOf(T9Utils.READING_SEPARATOR)));
        }
        for (int start = 0; start < units.size(); start++) {
            if (units.get(start).length == 0) {
                continue;
            }
            int end = matchFrom(units, start, input, 0);
            if (end > start) {
                return new T9MatchInfo(start, end - start);
            }
        }
        return T9MatchInfo.NOT_FOUND;
    }

    /** Index after the last character used when input[pos..] can be spelled from unit i on, else -1. */
    private static int matchFrom(List<String[]> units, int i, String input, int pos) {
        if (pos == input.length()) {
            return i;
        }
        if (i >= units.size()) {
            return -1;
        }
        String[] readings = units.get(i);
        if (readings.length == 0) {
            return matchFrom(units, i + 1, input, pos);
        }
        for (String reading : readings) {
            int n = 0;
            while (n < reading.length() && pos + n < input.length() && reading.charAt(n) == input.charAt(pos + n)) {
                n++;
            }
            // Longest prefix first, so a whole reading wins over its initial.
            for (int take = n; take >= 1; take--) {
                int end = matchFrom(units, i + 1, input, pos + take);
                if (end >= 0) {
                    return end;
                }
            }
        }
        return -1;
    }

    /** Finds input inside number, ignoring the spaces and dashes in number; the result points into number. */
    public static T9MatchInfo matchesNumber(String number, String input) {
        if (number == null || input == null || input.length() == 0) {
            return T9MatchInfo.NOT_FOUND;
        }
        StringBuilder digits = new StringBuilder();
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c != ' ' && c != '-') {
                digits.append(c);
                positions.add(i);
            }
        }
        int at = digits.indexOf(input);
        if (at < 0) {
            return T9MatchInfo.NOT_FOUND;
        }
        int start = positions.get(at);
        int end = positions.get(at + input.length() - 1) + 1;
        return new T9MatchInfo(start, end - start);
    }
}

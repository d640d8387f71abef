/*
 * Tallies user actions in one static map shared by every caller. Each method builds its key and
 * increments it, starting at 1 on first use.
 */
package app.report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts auto and manual actions, keyed by "shelf|fa|auto" or "shelf|fa|manual".
 *
 */
public class ActionCounter {
    /**
     * Insertion order is kept, so iteration lists keys in first-counted order.
     */
    public static Map<String, Integer> counts = new LinkedHashMap<>();

    public static void countAutoAction(String shelf, String fa) {
        String v = "|auto";
        String key = shelf + "|" + fa + v;
        if (counts.get(key) == null) {
            counts.put(key, 1);
        } else {
            counts.put(key, counts.get(key) + 1);
        }
    }

    public static void countManualAction(String shelf, String fa) {
        String v = "|manual";
        String key = shelf + "|" + fa + v;
        if (counts.get(key) == null) {
            counts.put(key, 1);
        } else {
            counts.put(key, counts.get(key) + 1);
        }
    }
}

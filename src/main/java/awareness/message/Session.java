/*
 * Holds the naming and device fields that identify one message, and issues increasing message ids
 * from the millisecond clock.
 */
package awareness.message;

public class Session {
    public String messageName;

    public String messageId;

    public String messageVersion;

    public String deviceModel;

    public String deviceCategory;

    public String deviceName;

    public String packageName;

    public static long lastTimestamp = 1;

    /**
     * Ids strictly increase within the process even if the clock stalls or steps back. Two calls
     * in one millisecond give ts and ts+1.
     */
    public static synchronized String nextId() {
        long ts = System.currentTimeMillis();
        // For example, a last id of 1005 with the clock at 1000 gives 1006, while a clock at 2000
        // gives 2000.
        if (ts <= lastTimestamp) {
            ++lastTimestamp;
        } else {
            lastTimestamp = ts;
        }
        return String.valueOf(lastTimestamp);
    }
}

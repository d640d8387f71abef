/*
 * Gathers one message's content: string header fields plus JSON parts keyed by source, counting
 * their fields in size.
 */
package awareness.message;

import android.util.ArrayMap;

import java.util.Map;

import org.json.JSONObject;

public class ContentData {
    public Map<String, String> header;

    public Map<String, JSONObject> payload;

    /**
     * Only addPart updates it; writes straight into payload leave it unchanged.
     */
    public int size = 0;

    public ContentData() {
        this.header = new ArrayMap();
        this.payload = new ArrayMap();
    }

    public ContentData addPart(String source, JSONObject data) {
        this.payload.put(source, data);
        // Adds the part's field count. Putting an existing source again adds its count a second
        // time.
        this.size += data.length();
        return this;
    }
}

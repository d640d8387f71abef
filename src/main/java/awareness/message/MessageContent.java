/*
 * A content version plus its data entries; datas starts as an immutable empty list.
 */
package awareness.message;

import java.util.Collections;
import java.util.List;

public class MessageContent {
    public String contentVersion;
    public List<ContentData> datas = Collections.emptyList();
}

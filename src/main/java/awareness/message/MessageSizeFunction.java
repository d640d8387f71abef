package awareness.message;

import java.util.function.ToIntFunction;

/**
 * Size of a content data: its header entries plus its payload fields.
 */
public final class MessageSizeFunction implements ToIntFunction {
    public static final MessageSizeFunction SIZE_OF = new MessageSizeFunction();

    @Override
    public final int applyAsInt(Object value) {
        // The raw ToIntFunction requires a cast, so an element of another type throws
        // ClassCastException.
        ContentData data = (ContentData) value;
        return data.header.keySet().size() + data.size;
    }
}

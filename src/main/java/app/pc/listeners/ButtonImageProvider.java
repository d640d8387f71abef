/*
 * Chooses the drawable for a previous or next slide button from the button's fixed orientation and
 * a status callback that is asked again on every call.
 */
package app.pc.listeners;

import ability.resource.DrawableIds;
import com.huawei.abilitygallery.ui.pc.ClickSlideButton;
import com.huawei.abilitygallery.util.FaLog;

public class ButtonImageProvider implements ClickSlideButton.ImageProvider {
    public final Orientation orientation;

    /**
     * Must be set before getImageResource is called; while it is null, the provider logs an error
     * and returns 0.
     */
    public ButtonStatusCallback statusCallback;

    public ButtonImageProvider(Orientation buttonOrientation) {
        this.orientation = buttonOrientation;
    }

    public int getImageResource() {
        if (statusCallback == null) {
            FaLog.error("ButtonImageProvider", "statusCallback is null");
            return 0;
        }
        // Each direction shows its disabled icon when the callback reports no item in that
        // direction, and its normal icon otherwise.
        if (this.orientation == Orientation.Prev) {
            return !statusCallback.hasPrevious() ? DrawableIds.ic_previous_disable : DrawableIds.ic_previous_normal;
        } else if (this.orientation == Orientation.Next) {
            return !statusCallback.hasNext() ? DrawableIds.ic_next_disable : DrawableIds.ic_next_normal;
        } else {
            // Reached only when orientation is null, since the enum has just two values.
            FaLog.error("ButtonImageProvider", "unknown orientation");
            return 0;
        }
    }

    public enum Orientation {
        Prev,
        Next
    }
}

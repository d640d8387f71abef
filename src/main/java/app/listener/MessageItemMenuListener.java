/*
 * Popup menu handler bound to one message item. It forwards the chosen menu entry, along with that
 * item's data and list position, to the message list activity.
 */
package app.listener;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.ui.MessageListActivity;

/**
 * the popup window menu for each message item
 *
 */
public final class MessageItemMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MessageListActivity activity;
    public final UserMessageData messageData;
    public final int position;

    public MessageItemMenuListener(MessageListActivity activity, UserMessageData messageData, int position) {
        this.activity = activity;
        this.messageData = messageData;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        activity.onMessageMenuItemClick(messageData, position, menuItem);
        // Returning true marks the menu click as consumed, so no other handler runs for it.
        return true;
    }
}

/*
 * Plain holder of a message dialog's context and data. The AlertDialog field is never created by
 * this class and stays null until something assigns it.
 */
package app.popup;

import android.app.AlertDialog;
import android.content.Context;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;

public class UserMessageDialog {
    public Context context;

    public AlertDialog dialog;

    public UserMessageData data;

    public UserMessageDialog(Context context, UserMessageData data) {
        this.context = context;
        this.data = data;
    }
}

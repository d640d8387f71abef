/*
 * Saves the message prompt switch. Every checked-state change, made by the user or set in code, is
 * written to shared preferences under main_view_message_prompt_key, with the settings activity as
 * context.
 */
package app.listener;

import android.widget.CompoundButton;

import com.huawei.abilitygallery.ui.MessageSettingsActivity;
import com.huawei.abilitygallery.util.SharedPrefsUtil;

public final class MessagePromptSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MessageSettingsActivity activity;

    public MessagePromptSwitchListener(MessageSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MessageSettingsActivity activity = this.activity;
        SharedPrefsUtil.storePreferenceBoolean(activity, "main_view_message_prompt_key", isChecked);
    }
}

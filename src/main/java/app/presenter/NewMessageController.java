/*
 * Shows a prompt for the latest user message in the main view, either as an inline item inside
 * newMsgParent or as a bubble popup anchored on targetView. The public context, view and popup
 * fields are shared state, and the controller passes itself to helper runnables and listeners.
 * newMessageData must be filled before showNewMessage is called. showNewMessage renders the last
 * list element and adjusts side margins through updateMargins for notch-affected layouts. It then
 * records that the tip was shown and submits a report task to the priority thread pool.
 */
package app.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.support.strategy.cloud.bean.MessageInfo;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * new message controller
 */
public class NewMessageController {
    private static final String TAG = "NewMessageController";

    public Context context;

    public ViewGroup newMsgParent;

    public ViewGroup targetView;

    /**
     * Each showPopView call creates a new window here, exposed through getPopupWindow for code
     * that shows or dismisses it.
     */
    public PopupWindow popupWindow;

    /**
     * message data
     */
    public List<UserMessageData> newMessageData;

    /**
     * construction
     *
     * @param context context
     * @param newMsg newMsgParent
     * @param parent parent
     */
    public NewMessageController(Context context, ViewGroup newMsg, ViewGroup parent) {
        this.context = context;
        newMsgParent = newMsg;
        targetView = parent;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setNewMsgParent(ViewGroup newMsgParent) {
        this.newMsgParent = newMsgParent;
    }

    public void setTargetView(ViewGroup targetView) {
        this.targetView = targetView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * Shows the "new messages" bubble under the target view (the avatar of the main view) once
     * that view is laid out. A tap on it opens the messages, or the sign-in for a signed-out user,
     * and closes it.
     */
    public void showPopView() {
        if (context == null || targetView == null) {
            FaLog.error(TAG, "showPopView context or target view is null");
            return;
        }
        HwBubbleLayout bubbleLayout = new HwBubbleLayout(context);
        TextView promptView = new TextView(context);
        promptView.setText(StringResources.new_message_pop_prompt);
        bubbleLayout.addView(promptView);
        bubbleLayout.setOnClickListener(new MessageCenterClickListener(this));
        // The final false makes the window non-focusable. setOutsideTouchable has touches outside
        // the bubble delivered to the window as outside events.
        popupWindow = new PopupWindow(bubbleLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        // post queues the runnable on targetView's handler instead of showing the window now.
        targetView.post(new ShowPopViewRunnable(this));
    }

    /**
     * update new message margins
     */
    public void updateMargins() {
        // Margins can only be edited on LinearLayout.LayoutParams, so any other params type or a
        // missing parent leaves the layout unchanged. context is used below without a null check,
        // so it must be set first.
        if (newMsgParent == null || !(newMsgParent.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            FaLog.error(TAG, "mNewMsgParent == null or layoutParams Unable to convert");
            return;
        }
        if (View.GONE == newMsgParent.getVisibility()) {
            FaLog.info(TAG, "mNewMsgParent is gone");
            return;
        }
        // Start and end first get the same base margin, and the notch branch then widens at most
        // one side.
        int mainLayoutMarginStart =
                (int) context.getResources().getDimension(DimenRes.fa_main_layout_margin_start);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newMsgParent.getLayoutParams();
        params.setMarginStart(mainLayoutMarginStart);
        params.setMarginEnd(mainLayoutMarginStart);
        // on PaL products with Tahiti expanded, add half the notch height on the rotated side
        if (DeviceManagerUtil.isPaLProduct() && DeviceManagerUtil.isTahitiExpand()) {
            int rotate = ScreenUtil.getDisplayRotate(context);
            int[] notchSize = HwNotchSizeUtil.getNotchSize();
            if (notchSize == null || notchSize.length < 2) {
                FaLog.info(TAG, "notchSize == null");
                // Returning here skips setLayoutParams, although the base margins were already
                // written into the params object.
                return;
            }
            // The margin is half of the second notch dimension. For example, notchSize {100, 80}
            // with base 24 gives 40: rotation 3 sets start to 64, rotation 1 sets end to 64, and
            // other rotations keep 24 on both sides.
            int margin = notchSize[1] / 2;
            if (rotate == 3) {
                // landscape - padding  for notchSize
                params.setMarginStart(mainLayoutMarginStart + margin);
            }
            if (rotate == 1) {
                // landscape - padding  for notchSize
                params.setMarginEnd(mainLayoutMarginStart + margin);
            }
        }
        newMsgParent.setLayoutParams(params);
    }

    /**
     * show new message
     */
    public final void showNewMessage() {
        if (context == null || newMsgParent == null) {
            FaLog.error(TAG, "mContext or mTargetView is null");
            return;
        }
        // The prompt is on unless the preference was stored as false.
        boolean isShowPrompt = SharedPrefsUtil.getPreferenceBoolean(context,
                "main_view_message_prompt_key", true);
        if (!isShowPrompt) {
            FaLog.info(TAG, "main view Prompt is close");
            return;
        }
        if (CollectionUtil.isEmpty(newMessageData)) {
            FaLog.error(TAG, "mNewMessageData is empty");
            return;
        }
        // show the latest message
        int messageCount = newMessageData.size();
        // The list is treated as oldest first. With three messages, the item at index 2 is shown
        // and the "more" layout is made visible; with one message it is hidden.
        UserMessageData newData = newMessageData.get(messageCount - 1);
        if (newData == null) {
            FaLog.error(TAG, "newData is null");
            return;
        }
        View itemView = LayoutInflater.from(context).inflate(LayoutResources.new_msg_prompt_layout, null);
        LinearLayout moreLayout = itemView.findViewById(ViewIds.more_layout);
        moreLayout.setVisibility(newMessageData.size() > 1 ? View.VISIBLE : View.GONE);
        // show message data
        int errorIcon = Utils.isDarkMode(context) ? DrawableIds.ic_blank_dark :
                DrawableIds.ic_blank_light;
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(errorIcon).error(errorIcon);
        requestOptions = requestOptions.transform(new CenterCrop());
        ImageView logoImage = itemView.findViewById(ViewIds.fa_icon);
        String logoUrl = newData.getLogoUrl();
        GlideUtil.loadImageByUrl(context, logoUrl, requestOptions, logoImage,
                false, null);
        HwTextView contentView = itemView.findViewById(ViewIds.content);
        // Ability name, title and the message text are joined by spaces. For example "A T" plus "x y"
        // gives "A T x y".
        StringBuilder stringBuilder = new StringBuilder(newData.getAbilityName() + " "
                + newData.getTemplateTitle());
        if (!CollectionUtil.isEmpty(newData.getData())) {
            // Null MessageInfo entries are dropped before their titles and contents are joined.
            String stringBuilderNew = newData.getData().stream()
                    .filter(Objects::nonNull)
                    .map(MessageInfo::getTitleAndContent)
                    .collect(Collectors.joining(" "));
            stringBuilder.append(" ").append(stringBuilderNew);
        }
        contentView.setText(stringBuilder.toString());
        itemView.setOnClickListener(new MessageClickListener(this, newData));
        // show the message
        updateMargins();
        newMsgParent.setVisibility(View.VISIBLE);
        LinearLayout container = newMsgParent.findViewById(ViewIds.new_msg_content);
        // Clears any earlier prompt so the container holds only this item.
        container.removeAllViews();
        container.addView(itemView);
        // Records that the main view tip has been shown. This key is separate from
        // main_view_message_prompt_key, which is read above.
        SharedPrefsUtil.storePreferenceBoolean(context,
                "show_main_view_msg_tips_key", true);
        // The report task is queued on the priority pool with the constant passed as is, and this
        // method does not wait for it.
        PriorityThreadPoolUtil.executor(new UserMessageReportTask(this, newData, 991680080));
    }
}

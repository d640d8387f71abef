/*
 * Drives the button row and the loading, error and content panels of one card-management page from
 * its form data. The constructor copies the holder's views into fields. The error and content
 * entry points then set a state code and panel visibility. showContent applies button updates in a
 * fixed order, and later steps overwrite earlier ones on the same button before the icon is
 * requested asynchronously. Many button changes go through small consumer objects passed to
 * Optional.ifPresent, so a button the holder lacks is skipped, but several steps call buttons
 * directly.
 */
package ability.myadded;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.presenter.BlacklistManager;
import app.gallery.ui.callbacks.FormManagerViewHolder;
import app.ability.resources.common.R;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.ui.view.LottieLoadingView;
import com.huawei.abilitygallery.util.AnimUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.DisplayResultUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Optional;

/**
 * 展示周层按钮的控制类
 */
public class FormManagerViewController {
    private static final String TAG = "FormManagerViewController";

    /**
     * 状态：0 初始，1 错误，2 内容
     */
    public int state = 0;


    // 数据
    public final FormManagerData formData;

    /**
     * Taken once in the constructor from the form data's current details. It is what the icon
     * request in showContent uses.
     */
    public final FaDetails faDetails;

    public Context context;

    public FormManagerViewHolder viewHolder;

    public LinearLayout contentLayout;

    public RelativeLayout errorLayout;

    public LinearLayout emptyLayout;

    public LottieLoadingView loadingView;

    public HwButton calendarButton;

    public HwButton addToHomeButton;

    public HwButton favoritesButton;

    public HwButton externalScreenButton;

    public HwButton actionButton;

    /**
     *  图标
     */
    public ImageView emptyImage;

    public HwTextView resultText;

    public HwButton toServiceCenterButton;

    public RelativeLayout shortcutLayout;

    public HwButton torriFenButton;

    public CheckBox checkBox;

    /**
     * Copied from the form data in bindViews. Only the value 1 keeps the external screen button
     * visible in updateMoreButton.
     */
    public int enterBaliType;

    /**
     * 构造器
     *
     * @param context 上下文
     * @param holder ViewHolder
     */
    public FormManagerViewController(Context context, FormManagerViewHolder holder, FormManagerData formData) {
        this.context = context;
        this.viewHolder = holder;
        this.formData = formData;
        // The form data must be non-null, because it is read here before any view is bound.
        this.faDetails = formData.getCurrentFaDetails();

        // Called last because it reads formData, which must already be assigned by then.
        bindViews();
    }

    /**
     * 主按钮UI状态设置
     *
     * @param isAbilityCenterOpen isAbilityCenterOpen
     */
    public void updateActions(boolean isAbilityCenterOpen) {
        // Type 1 shows the calendar button disabled. Type 3 uses its own consumers and skips
        // updateAddToHomeButton.
        switch (formData.getEnterCalendarType()) {
            case 1:
                Optional.ofNullable(calendarButton).ifPresent(ShowDisabledButtonConsumer.INSTANCE);
                updateAddToHomeButton(isAbilityCenterOpen);
                break;
            // Within this switch, only type 3 changes favorites and add-to-home through dedicated
            // consumers.
            case 3:
                Optional.ofNullable(calendarButton).ifPresent(ShowEnabledCalendarButtonConsumer.INSTANCE);
                Optional.ofNullable(favoritesButton).ifPresent(HideFavoritesButtonConsumer.instance);
                Optional.ofNullable(addToHomeButton).ifPresent(HideAddToHomeButtonConsumer.INSTANCE);
                break;
            // Any other type, including 0 or an unknown value, hides the calendar button.
            default:
                Optional.ofNullable(calendarButton).ifPresent(HideCalendarButtonConsumer.instance);
                updateAddToHomeButton(isAbilityCenterOpen);
        }
    }

    /**
     * 更新添加到桌面按钮状态
     * @param isAbilityCenterOpen isAbilityCenterOpen
     */
    public final void updateAddToHomeButton(boolean isAbilityCenterOpen) {
        // A new state consumer is built on each call because it carries this controller and the
        // open flag.
        Optional.ofNullable(favoritesButton).ifPresent(ShowFavoritesButtonConsumer.INSTANCE);
        Optional.ofNullable(addToHomeButton).ifPresent(
                new AddToHomeButtonStateConsumer(this, isAbilityCenterOpen));
    }

    // 绑定View
    public void bindViews() {
        // Field names differ from the holder's names: the loading layout becomes the content
        // panel, the error top layout becomes the empty panel, and the set-net button becomes the
        // action button.
        contentLayout = viewHolder.loadingLayout;
        errorLayout = viewHolder.errorLayout;
        emptyLayout = viewHolder.mErrorTopLayout;
        actionButton = viewHolder.mSetNetButton;
        favoritesButton = viewHolder.subscribeButton;
        addToHomeButton = viewHolder.addToHomeButton;
        loadingView = viewHolder.mLoadingView;
        calendarButton = viewHolder.calendarButton;
        externalScreenButton = viewHolder.externalScreenButton;

        // Read once here; a later change to the form data's type is not seen by updateMoreButton.
        enterBaliType = formData.getEnterBaliType();
        emptyImage = viewHolder.mErrorImage;

        toServiceCenterButton = viewHolder.mToServiceCenterButton;
        resultText = viewHolder.mErrorHintText;
        shortcutLayout = viewHolder.pagerContainer;
        torriFenButton = viewHolder.torriFenButton;
        checkBox = viewHolder.torriFenCheckBox;
    }

    /**
     * 更新快应用管理件
     *
     * @param isAbilityCenterOpen isAbilityCenterOpen
     */
    public void updateTorriFen(boolean isAbilityCenterOpen) {
        // When the center is open, the torriFen button ends up disabled at alpha 0.4.
        if (formData.isEnterTorriFenType()) {
            // The entry consumers run over the calendar, add-to-home and favorites buttons before
            // the checkbox and torriFen button are updated.
            setButtonsVisibility(View.GONE);
            Optional.ofNullable(checkBox).ifPresent(new CheckBoxStateUpdater(this, isAbilityCenterOpen));
            Optional.ofNullable(torriFenButton).ifPresent(new SetButtonEnabledConsumer(isAbilityCenterOpen));
        }
    }

    /**
     * 更多操作按钮设置
     */
    public void updateMoreButton() {
        // The visibility reaches only externalScreenButton; the other buttons get fixed consumers
        // regardless of the argument.
        if (enterBaliType != 1) {
            // Any value other than 1, including the default 0, changes only the external screen
            // button here.
            Optional.ofNullable(externalScreenButton).ifPresent(HideExternalScreenButtonConsumer.instance);
        } else {
            setButtonsVisibility(View.VISIBLE);
        }
    }

    public final void setButtonsVisibility(int visibility) {
        Optional.ofNullable(calendarButton).ifPresent(HideCalendarButtonOnEntryConsumer.INSTANCE);
        Optional.ofNullable(addToHomeButton).ifPresent(HideAddToHomeButtonOnEntryConsumer.instance);
        Optional.ofNullable(favoritesButton).ifPresent(HideFavoritesButtonOnEntryConsumer.INSTANCE);
        // A new consumer is built per call because it carries the requested visibility.
        Optional.ofNullable(externalScreenButton).ifPresent(new SetVisibilityConsumer(visibility));
    }

    public void updateFavoritesVisibility() {
        // A missing or empty flag leaves favorites as earlier steps set it.
        if (formData.getFavoritesFlag() == null || "".equals(formData.getFavoritesFlag())) {
            FaLog.error(TAG, "favoritesflag is null or empty");
            return;
        }
        // Only the exact string "no" hides the button. Any other non-empty value, such as "yes",
        // leaves it as it is rather than showing it.
        boolean isHidden = TextUtils.equals("no", formData.getFavoritesFlag());
        if (isHidden) {
            // Unlike the consumer calls, this line uses the button directly, so the holder must
            // provide it.
            favoritesButton.setVisibility(View.GONE);
        }
    }

    public final void setNoResultImage() {
        // PC mode gets the search-style no-result image, and every other device gets the plain
        // one.
        if (DeviceManagerUtil.isPcMode()) {
            emptyImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_search_no_result));
        } else {
            emptyImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_no_result));
        }
    }

    /**
     * 错误状态展示
     * @param type 错误类型
     * @param resultCode 结果码
     */
    public void showErrorState(int type, int resultCode) {
        // Set before the switch, so even an unhandled type records the error state.
        state = 1;
        switch (type) {
            case 1:
                // 无网络
                contentLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);

                Optional.ofNullable(toServiceCenterButton).ifPresent(ShowToServiceCenterButtonConsumer.INSTANCE);
                setNoResultImage();
                // Replaces the image setNoResultImage just chose with the network error image, so
                // on this path the device check has no visible effect.
                emptyImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic__eorrornetwork));
                DisplayResultUtil.displayResult(resultText, -20);
                break;
            case 2:
                FaLog.warn(TAG, "can not manage form, return");
                contentLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                // Within this switch, only this case hides the action button; the other cases
                // leave it as it was.
                actionButton.setVisibility(View.GONE);
                setNoResultImage();
                DisplayResultUtil.displayResult(resultText, -11);
                viewHolder.setErrorIconLayout(emptyImage,
                        ResourceUtil.getDimensionPixelSize(R.dimen.no_network_icon_size));
                break;
            case 3:
                FaLog.error(TAG, "onResult free install failed, displayResult");
                // Only this case uses resultCode, and it leaves the panels unchanged; the other
                // cases show a fixed code.
                ViewUtils.runOnUiThread(new FormResultUpdater(this, resultCode));
                break;
            case 4:
                FaLog.warn(TAG, "can not manage form, return");
                // Like case 2, but also updates favorites, calendar and add-to-home, and leaves
                // the action button as it is.
                favoritesButton.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);

                Optional.ofNullable(calendarButton).ifPresent(HideCalendarButtonOnErrorConsumer.INSTANCE);
                Optional.ofNullable(addToHomeButton).ifPresent(HideAddToHomeButtonOnErrorConsumer.INSTANCE);
                setNoResultImage();
                DisplayResultUtil.displayResult(resultText, -11);
                break;
            default:
                FaLog.error(TAG, "show other errors");
        }
    }

    /**
     * content展示
     */
    public void showContent() {
        state = 2;
        AnimUtil.crossFadeBezier(contentLayout, 0.0F, 1.0F, 500, 0.2F);
        contentLayout.setVisibility(View.VISIBLE);
        viewHolder.setErrorIconLayout(loadingView, ResourceUtil.getDimensionPixelSize(R.dimen.ui_72_dp));
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        favoritesButton.setVisibility(View.VISIBLE);
        // Favorites starts visible but disabled. Later steps may change it, and
        // updateFavoritesVisibility runs last, so a "no" flag hides it in the end.
        favoritesButton.setEnabled(false);
        Optional.ofNullable(externalScreenButton).ifPresent(DisableButtonConsumer.INSTANCE);
        // updateActions(true) applies AddToHomeButtonStateConsumer afterwards for non-3 types, so that
        // result wins.
        Optional.ofNullable(addToHomeButton).ifPresent(new AddToHomeButtonConsumer(this));
        // These three calls apply consumers to overlapping buttons, so the one run later decides
        // the final state of any button they share.
        updateActions(true);
        updateMoreButton();
        updateTorriFen(true);
        updateFavoritesVisibility();

        // The icon request comes last, and its callback keeps this controller for when loading
        // finishes.
        BlacklistManager.getInstance().requestIconAsync(faDetails, new LoadingCallback(this));
    }
}

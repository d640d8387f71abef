/*
 * A RelativeLayout overlay that inflates one of three default card layouts, chosen by viewType (2,
 * 3 or 4). It sizes its button from the card width and adjusts its two text views for locale,
 * tablet orientation and font scale. The constructor computes the button width first. init then
 * inflates the layout, looks up the child views, adjusts them and adds the inflated view to this
 * layout. Background drawables for dark and light mode are stored in bgResId and picked by the
 * current mode. While attached, the view listens on the default EventBus and restyles its
 * backgrounds and text colours on each night mode change.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import ability.form.common.DataConvertUtil;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;

import com.huawei.abilitygallery.support.expose.entities.event.NightModeChangeEvent;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小艺默认蒙版视图
 */
public class XiaoyiDefaultMaskView extends RelativeLayout {
    /**
     * Slot indices into bgResId: one for the dark-mode drawable and one for the light-mode
     * drawable.
     */
    private static final int INDEX_DARK = 0;

    private static final int INDEX_LIGHT = 1;

    /**
     * Width in ems that forces the 2x2 Chinese-locale text to wrap onto a new line.
     */
    private static final int NEXT_LINE_EMS = 4;

    private static final int RES_SIZE = 2;

    private static final String TAG = "XiaoyiDefaultMaskView";

    /**
     * Cap on font scaling, passed to ResourceUtil for both text views and the button.
     */
    private static final float MAX_FONT_SCALE = 1f;

    /**
     * Values 2, 3 and 4 each select a layout in createViewByType, and any other value leaves the
     * mask empty. calcButtonWidth gives any value above 2 a half-width button.
     */
    private final int viewType;

    private final Context mContext;

    /**
     * 根布局
     */
    private View rlRoot;

    /**
     * 按钮
     */
    private HwButton btnKnow;

    /**
     * xiaoyi.card 文字
     */
    private HwTextView xiaoYiCard;

    /**
     * 无更多建议文字
     */
    private HwTextView noMoreSuggestion;

    /**
     * 记录背景资源Id
     */
    private int[] bgResId = new int[RES_SIZE];

    /**
     * Computed once in the constructor and applied by setMaskButtonWidth.
     */
    private int btnWidth;

    /**
     * May be null. The button's click handler checks it each time before calling it.
     */
    private OnClickListener removeListener;

    /**
     * DefaultMaskView 构造函数
     * @param context context
     * @param viewType viewType
     * @param cardWidth cardWidth
     */
    public XiaoyiDefaultMaskView(Context context, int viewType, int cardWidth) {
        super(context);
        this.mContext = context;
        this.viewType = viewType;
        // Must run before init, because init's setMaskButtonWidth applies btnWidth.
        calcButtonWidth(cardWidth);
        init();
    }

    /**
     * For 2x2 in a Chinese locale, the text width is fixed at four ems so the text wraps.
     * Otherwise the ems setting is cleared. Existing layout params are widened to MATCH_PARENT,
     * and if there are none, WRAP_CONTENT params are supplied. Views other than 2x2 then become
     * single-line with a trailing ellipsis, and the tablet rule is applied last.
     */
    private void adjustNoMoreSuggestion() {
        if (viewType == 2 && isChineseEnv()) {
            // 2x2 中文环境下按固定长度换行
            noMoreSuggestion.setEms(NEXT_LINE_EMS);
        } else {
            // 其余情况去除固定换行长度，充分使用宽度
            noMoreSuggestion.setEms(0);
            ViewGroup.LayoutParams layoutParams = noMoreSuggestion.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            noMoreSuggestion.setLayoutParams(layoutParams);
        }

        // 非2x2单行显示，超长部分以省略号结尾
        if (viewType != 2) {
            noMoreSuggestion.setSingleLine(true);
            noMoreSuggestion.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Reuses the params set above only when they are RelativeLayout params; otherwise it
        // installs new WRAP_CONTENT ones.
        adapterNoMoreTextTablet();
    }

    /**
     * Acts only when the first locale's language code ends in "bo". It then sets the card label's
     * bottom margin to zero. It reuses the label's RelativeLayout params, or creates MATCH_PARENT
     * by WRAP_CONTENT params when the current ones are of another type.
     */
    private void adjustXiaoYiCard() {
        String language = getResources().getConfiguration()
                .getLocales()
                .get(0)
                .getLanguage();
        if (!language.endsWith("bo")) {
            return;
        }
        LayoutParams layoutParams;
        if (xiaoYiCard.getLayoutParams() instanceof LayoutParams) {
            layoutParams = (LayoutParams) xiaoYiCard.getLayoutParams();
        } else {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.bottomMargin = 0;
        xiaoYiCard.setLayoutParams(layoutParams);
    }

    /**
     * Types above 2 get half the card width minus ui_10_dp and two ui_12_dp. Other types get the
     * full width minus two ui_12_dp. Multiplication binds first, so only ui_12_dp is doubled. For
     * example, with cardWidth 601, ui_10_dp 30 px and ui_12_dp 36 px, integer division gives 300 -
     * 30 - 72 = 198 for wide types and 601 - 72 = 529 otherwise.
     */
    private void calcButtonWidth(int cardWidth) {
        if (viewType > 2) {
            btnWidth = (cardWidth / 2)
                    - getResources().getDimensionPixelSize(DimenRes.ui_10_dp)
                    - getResources().getDimensionPixelSize(DimenRes.ui_12_dp)
                    * 2;
        } else {
            btnWidth = cardWidth - getResources().getDimensionPixelSize(
                    DimenRes.ui_12_dp)
                    * 2;
        }
    }

    /**
     * Inflates the layout for viewType with attachToRoot false, so it is not attached here; init
     * adds it later. It records the matching dark and light backgrounds. For any other type it
     * returns null and leaves bgResId at zeros.
     */
    private View createViewByType() {
        FaLog.info(TAG, new StringBuilder()
                .append("view type is ")
                .append(DataConvertUtil.dimensionNameOf(viewType))
                .toString());
        View maskView;
        switch (viewType) {
            case 2:
                maskView = LayoutInflater.from(getContext())
                        .inflate(LayoutResources.xiaoyi_2x2_default_layout, this, false);
                bgResId[INDEX_DARK] = DrawableIds.ic_xiaoyi_2x2_default_dark;
                bgResId[INDEX_LIGHT] = DrawableIds.ic_xiaoyi_2x2_default_light;
                break;
            case 3:
                maskView = LayoutInflater.from(getContext())
                        .inflate(LayoutResources.xiaoyi_2x4_default_layout, this, false);
                bgResId[INDEX_DARK] = DrawableIds.ic_xiaoyi_2x4_default_dark;
                bgResId[INDEX_LIGHT] = DrawableIds.ic_xiaoyi_2x4_default_light;
                break;
            case 4:
                maskView = LayoutInflater.from(getContext())
                        .inflate(LayoutResources.xiaoyi_4x4_default_layout, this, false);
                bgResId[INDEX_DARK] = DrawableIds.ic_xiaoyi_4x4_default_dark;
                bgResId[INDEX_LIGHT] = DrawableIds.ic_xiaoyi_4x4_default_light;
                break;
            default:
                FaLog.error(TAG, "view type is invalid");
                maskView = null;
        }
        return maskView;
    }

    /**
     * Returns the current params when they are RelativeLayout params, so existing rules survive.
     * Otherwise it returns a new WRAP_CONTENT set that is not yet attached to the view; the caller
     * must set it.
     */
    private LayoutParams getNoMoreTextLayoutParams() {
        LayoutParams noMoreTextLayoutParams;
        if (noMoreSuggestion.getLayoutParams() instanceof LayoutParams) {
            noMoreTextLayoutParams = (LayoutParams) noMoreSuggestion.getLayoutParams();
        } else {
            noMoreTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
        return noMoreTextLayoutParams;
    }

    /**
     * Order matters here. The child lookups come before the adjust calls that use them, and
     * addView comes last, after the background and width are set. A null mask makes init return
     * early with every child field left null.
     */
    private void init() {
        View maskView = createViewByType();
        if (maskView == null) {
            FaLog.error(TAG, "maskView is null");
            return;
        }

        rlRoot = maskView.findViewById(ViewIds.rl_root);
        btnKnow = maskView.findViewById(ViewIds.btn_know);
        xiaoYiCard = maskView.findViewById(ViewIds.xiaoyi_card);
        adjustXiaoYiCard();
        noMoreSuggestion = maskView.findViewById(ViewIds.tv_no_more_suggestion);
        adjustNoMoreSuggestion();
        if (Objects.nonNull(btnKnow)) {
            // The lambda reads removeListener at click time, so a listener set after construction
            // still takes effect.
            btnKnow.setOnClickListener(view -> {
                if (Objects.nonNull(removeListener)) {
                    removeListener.onClick(view);
                }
            });
        }

        // 处理字体放大问题
        PhoneViewUtils.getActivityFromContext(mContext).ifPresent(activity -> {
            if (!DeviceManagerUtil.isSplit(activity)) {
                ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, xiaoYiCard);
                ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, noMoreSuggestion);
                ResourceUtil.setMaxFontSizeButton(mContext, MAX_FONT_SCALE, btnKnow);
            }
        });

        setMaskBackground();
        setMaskButtonWidth();
        addView(maskView);
    }

    /**
     * Checks only the first locale; any language code ending in "zh" counts as Chinese.
     */
    private boolean isChineseEnv() {
        Configuration configuration = getResources().getConfiguration();
        LocaleList locales = configuration.getLocales();
        Locale locale = locales.get(0);
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            return true;
        }
        return false;
    }

    /**
     * Called only on a night mode change. It picks the dark or light button drawable, resolved
     * against the context's theme.
     */
    private void setButtonBackground() {
        if (btnKnow == null) {
            FaLog.error(TAG, "btnKnow is null");
            return;
        }
        btnKnow.setBackground(getResources().getDrawable(
                Utils.isDarkMode(mContext)
                        ? DrawableIds.hwbutton_auto_drawable_dark
                        : DrawableIds.hwbutton_auto_drawable_light,
                mContext.getTheme()
        ));
    }

    /**
     * Reads bgResId, which createViewByType fills, so it must run after that method. It is called
     * from init and again on each night mode change.
     */
    private void setMaskBackground() {
        if (rlRoot == null) {
            FaLog.error(TAG, "rlRoot is null");
            return;
        }

        rlRoot.setBackgroundResource(Utils.isDarkMode(mContext)
                ? bgResId[INDEX_DARK]
                : bgResId[INDEX_LIGHT]);
    }

    private void setMaskButtonWidth() {
        if (btnKnow == null) {
            FaLog.error(TAG, "btnKnow is null");
            return;
        }

        btnKnow.setWidth(btnWidth);
    }

    /**
     * id is a colour resource resolved through ContextCompat against mContext.
     */
    private void setTextViewColor(HwTextView textView, int id) {
        if (textView == null) {
            FaLog.error(TAG, "textView is null");
            return;
        }

        textView.setTextColor(ContextCompat.getColor(mContext, id));
    }

    /**
     * 4x4平板竖屏时，文字和按钮在同一行，并位于按钮左侧
     */
    public void adapterNoMoreTextTablet() {
        LayoutParams noMoreTextLayoutParams = getNoMoreTextLayoutParams();
        // Only a 4x4 view in portrait on a tablet is placed LEFT_OF the button. Every other case
        // removes that rule, so a later call under other conditions undoes it.
        if ((viewType == 4) && ScreenUtil.isScreenOrientationPortrait(mContext)
                && DeviceManagerUtil.isTablet()) {
            noMoreTextLayoutParams.addRule(RelativeLayout.LEFT_OF, ViewIds.btn_know);
        } else {
            noMoreTextLayoutParams.removeRule(RelativeLayout.LEFT_OF);
        }
        noMoreSuggestion.setLayoutParams(noMoreTextLayoutParams);
    }

    /**
     * @see android.view.View#onAttachedToWindow()
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FaLog.info(TAG, "onAttachedToWindow");
        // Registration is tied to attachment, so a detached mask receives no night mode events.
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
    }

    /**
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FaLog.info(TAG, "onDetachedFromWindow");
        // Unregistering on detach stops the default bus from holding a reference to the view after
        // it leaves the window.
        if (EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .unregister(this);
        }
    }

    /**
     * 夜间模式切换回调
     * @param nightModeChangeEvent 夜间模式切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChangeEvent(NightModeChangeEvent nightModeChangeEvent) {
        if (nightModeChangeEvent == null) {
            FaLog.error(TAG, "onNightModeChangeEvent nightModeChangeEvent is null");
            return;
        }
        FaLog.info(TAG, new StringBuilder()
                .append("night mode is changed to ")
                .append(nightModeChangeEvent.getNightMode())
                .toString());
        setMaskBackground();
        setButtonBackground();
        // Colours follow Utils.isDarkMode on the context, not the mode carried in the event. Dark
        // mode uses the secondary and primary dark text colours; light mode uses the black
        // secondary and primary colours.
        setTextViewColor(xiaoYiCard, Utils.isDarkMode(mContext)
                ? ColorIds.emui_color_text_secondary_dark
                : ColorIds.color_text_black_secondary);
        setTextViewColor(noMoreSuggestion, Utils.isDarkMode(mContext)
                ? ColorIds.emui_color_text_primary_dark
                : ColorIds.color_text_black_primary);
    }

    /**
     * Replaces any earlier listener. Passing null makes the button click do nothing.
     */
    public void setRemoveListener(OnClickListener listener) {
        removeListener = listener;
    }
}

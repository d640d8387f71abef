/*
 * Builds a hint bubble as a PopupWindow, anchors it to one card of a HwRecyclerView and places it
 * with pixel offsets chosen by device class, orientation and card form types. The constructor
 * picks the target card index and caches the first three form types. initBubble waits for the
 * list's first layout with a real size. initPopupWindow then inflates the tip or menu content,
 * sets the arrow through setBubbleParam and queues an idle handler with the content and anchor
 * views. showBubble measures the content, creates the window and calls popupWindowParam, which
 * computes offY, picks a tablet, isTahitiExpand or phone routine for offX, applies menu
 * corrections and shows the window with showAsDropDown. The predicates share mutable fields: offX
 * and offY are built up in steps, and isSuggestionScape is set as a side effect of whichever
 * pattern checks run first.
 */
package com.huawei.quickabilitycenter.component;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

import torrifen.component.callbacks.BubbleWindowIdleHandler;

/**
 * 传入隐藏帮助气泡的列表数据和上下文对象，构造气泡展示的对象，展示气泡和移除PopWindows项目使用
 */
public class EditBubblePopupWindow {
    private static final String TAG = "EditBubblePopupWindow";

    /**
     * These constants serve both as list positions or sizes and as integer form-type codes
     * compared with getFormType(). In the offset routines, forms 1 and 2 take the
     * setCardOffset-style branches and every other form takes the BigCard ones.
     */
    private static final int X_FORE = 4;

    private static final int X_THREE = 3;

    private static final int X_DOUBLES = 2;

    private static final int X_FIVE = 5;

    /**
     * Null until the first showBubble, and replaced on each later one. dismissPopupWindow and
     * popupWindowIsShowing check for that null.
     */
    private PopupWindow mBubblePopupWindow;

    private Context mContext;

    private List<FaDetails> mList;

    /**
     * Filled by getCardFormType from list entries 0, 1 and 2. A position past the end of the list
     * leaves its field at 0, so a two-card list keeps mThirdFormType at 0, which no pattern below
     * treats as 3 or 4.
     */
    private int mFirstFormType;

    private int mSecondFormType;

    private int mThirdFormType;

    /**
     * List position of the card the bubble points at, and also the RecyclerView child used as
     * anchor. It is the first entry whose package is not the suggestion package, or 0 in menu mode
     * or when no entry qualifies.
     */
    private int mIndex;

    /**
     * Pixel offsets passed to showAsDropDown. Each show recomputes them in popupWindowParam, and
     * later branches either add to them or overwrite them outright.
     */
    private int offX;

    private int offY;

    /**
     * Set by initBubble with type 1 and never cleared. Once set, it switches the layout, arrow and
     * offset rules to their menu variants for every later bubble from this instance.
     */
    private boolean isShowMenu = false;

    /**
     * Written as a side effect by phoneThreeSuggestionCard, phoneTwoSuggestionCard,
     * tahitiSuggestionBigCard and showBubbleCard. Its value in popupWindowParam therefore depends
     * on which of those ran earlier in the same pass. When it is true and mIndex is 2, the bubble
     * is flipped above the anchor.
     */
    private boolean isSuggestionScape = false;

    /**
     * 构造EditBubblePopupWindow类对象
     *
     * @param context 上下文对象
     * @param list 隐藏帮助气泡的列表
     */
    public EditBubblePopupWindow(Context context, List<FaDetails> list) {
        this.mContext = context;
        this.mList = list;
        // Runs after both fields are assigned because it reads mList. The list is held by
        // reference, so later positioning reads the list's current contents.
        getIndex();
    }

    /**
     * Reached only from menuBubbleAmend in mirror languages on Tahiti devices. The net change is
     * +4dp, or -18dp (4 minus 22) when the device is expanded and in landscape.
     */
    private void adapterTahitiMenu() {
        offX += ResourceUtil.getDimensionPixelSize(DimenRes.ui_4_dp);
        FaLog.info(TAG, "menu folding phone offX: " + offX);
        if (DeviceManagerUtil.isTahitiExpand() && PhoneScreenUiUtil.isLandScape()) {
            offX = offX - ResourceUtil.getDimensionPixelSize(DimenRes.ui_22_dp);
            FaLog.info(TAG, "menu folding phone landScape offX: " + offX);
        }
    }

    /**
     * Returns true when mIndex lies inside mList, so callers negate it to detect an out-of-range
     * index. With an empty list it is false, because mIndex stays 0.
     */
    private boolean checkIndexInvalid() {
        return mIndex < mList.size();
    }

    /**
     * Caches the form types of at most the first three entries. For example, size 2 fills the
     * first and second fields only, and size 5 fills all three and ignores the rest. An empty list
     * only logs and leaves all three at 0.
     */
    private void getCardFormType() {
        int size = mList.size();
        if (size <= 0) {
            FaLog.error(TAG, "mList size is 0");
            return;
        }
        FaLog.info(TAG, "size = " + size);
        if (size == 1) {
            mFirstFormType = mList.get(0).getFormType();
        } else if (size == X_DOUBLES) {
            mFirstFormType = mList.get(0).getFormType();
            mSecondFormType = mList.get(1).getFormType();
        } else if (size >= X_THREE) {
            mFirstFormType = mList.get(0).getFormType();
            mSecondFormType = mList.get(1).getFormType();
            mThirdFormType = mList.get(X_DOUBLES).getFormType();
        }
    }

    /**
     * Form types are cached first. The scan then goes in order and stops at the first
     * non-suggestion package, so packages [suggestion, suggestion, other, other] give mIndex 2. If
     * every entry is a suggestion or the list is empty, mIndex keeps its default of 0.
     */
    private void getIndex() {
        getCardFormType();
        for (int i = 0; i < mList.size(); i++) {
            FaDetails faDetails = mList.get(i);
            String packageName = faDetails.getPackageName();
            FaLog.debug(TAG, "packageName = " + packageName
                    + ", " + faDetails.getFormType());
            if (!"com.huawei.ohos.suggestion".equals(packageName)) {
                FaLog.info(TAG, "index = " + i);
                mIndex = i;
                return;
            }
        }
        FaLog.info(TAG, "mIndex = " + mIndex);
    }

    /**
     * 判断是否有大卡片
     *
     * @return isBig
     */
    private boolean hasBigCard() {
        // A true result turns the arrow to BOTTOM in setBubbleParam and lifts the bubble in
        // setBubbleOffset. Tablets always give false, and expanded Tahiti devices use their own
        // pattern check. On phones the result depends on mIndex: 0 or 1 gives false, and anything
        // above 3 gives true.
        if (DeviceManagerUtil.isTablet()) {
            FaLog.info(TAG, "device is tablet");
            return false;
        }
        if (DeviceManagerUtil.isTahitiExpand()) {
            return tahitiSuggestionBigCard();
        }
        // The pattern checks below can also set isSuggestionScape, so calling hasBigCard is not
        // free of side effects.
        if (mIndex == X_DOUBLES) {
            return twoSuggestionBigCard();
        }
        if (mIndex == X_THREE) {
            return phoneThreeSuggestionCard();
        }
        return mIndex > X_THREE;
    }

    /**
     * True only when the target sits at index 3, the first three forms match
     * phoneThreeSuggestionCard and the target's own form is 1 or 2. This exempts that one layout
     * from the automatic dismissal in hideBubblePopupWindow.
     */
    private boolean hideBubbleFormType() {
        int formType;
        if (mIndex == X_THREE && phoneThreeSuggestionCard()) {
            formType = mList.get(mIndex).getFormType();
            return formType == 1 || formType == X_DOUBLES;
        } else {
            return false;
        }
    }

    private void hideBubblePopupWindow() {
        // A device counts as a phone only when it is neither an expanded Tahiti nor a tablet.
        boolean isPhone = !DeviceManagerUtil.isTahitiExpand() && !DeviceManagerUtil.isTablet();
        // This runs right after showAsDropDown, so in these cases the bubble is shown and at once
        // dismissed. For example, a non-menu bubble at index 4 on a phone is removed, while index
        // 3 with forms 3, 4, 2 and a form-1 target stays.
        if (!isShowMenu && mIndex >= X_THREE && !hideBubbleFormType() && isPhone) {
            FaLog.info(TAG, "dismiss PopupWindow");
            dismissPopupWindow();
        }
    }

    /**
     * 创建PopWindows
     *
     * @param localRecyclerView 气泡锚定的列表子项
     */
    private void initPopupWindow(final View localRecyclerView) {
        View subView;
        // Menu mode uses the menu layout with no text set. Otherwise the tip layout's text view
        // gets the edit-tips string resource.
        if (isShowMenu) {
            subView = LayoutInflater.from(mContext)
                .inflate(LayoutResources.quick_center_bubble_menu_layout, null);
        } else {
            subView = LayoutInflater.from(mContext)
                .inflate(LayoutResources.quick_center_bubble_layout, null);
            TextView popUpText = subView.findViewById(ViewIds.poptext);
            popUpText.setText(StringResources.screen_lock_edit_tips);
        }
        // The arrow is configured before the window exists, so it depends only on mIndex, the
        // cached form types and device state, never on measured sizes.
        setBubbleParam(subView.findViewById(ViewIds.Bubble_Pop));
        // The idle handler receives this instance together with the content and anchor views.
        // Adding it to the current thread's queue defers its work until that queue has no pending
        // messages, which is after the layout pass that triggered this call.
        final BubbleWindowIdleHandler bubbleWindowIdleHandler = new BubbleWindowIdleHandler(this,
            subView, localRecyclerView);
        Looper.myQueue().addIdleHandler(bubbleWindowIdleHandler);
    }

    private void menuBubbleAmend() {
        if (!isShowMenu) {
            FaLog.info(TAG, "show bubble not is menu bubble");
            return;
        }
        // This menu-only correction runs after all other offX work and just before showing. It
        // always moves 2dp left. In mirror languages it moves 36dp more, another 8dp on curved
        // screens (positive ring safe distance), plus the Tahiti tweak. For example, a mirror
        // language on a curved screen subtracts 2 + 36 + 8 = 46dp.
        offX -= ResourceUtil.getDimensionPixelSize(DimenRes.ui_2_dp);
        FaLog.info(TAG, "menu offX: " + offX);
        if (Utils.isMirrorLanguage()) {
            offX -= ResourceUtil.getDimensionPixelSize(DimenRes.ui_36_dp);
            FaLog.info(TAG, "menu mirror language offX: " + offX);
            if (ResourceUtil.getRingSafeDistance() > 0) {
                offX -= ResourceUtil.getDimensionPixelSize(DimenRes.ui_8_dp);
                FaLog.info(TAG, "menu curved screen offX: " + offX);
            }
            if (DeviceManagerUtil.isTahiti()) {
                adapterTahitiMenu();
            }
        }
    }

    /**
     * True only at index 2 with a target form of 3 or 4. phoneTwoSuggestionCard uses it to decide
     * isSuggestionScape in landscape.
     */
    private boolean phoneBubbleFormType() {
        if (mIndex == X_DOUBLES) {
            int formType = mList.get(mIndex).getFormType();
            return formType == X_THREE || formType == X_FORE;
        } else {
            return false;
        }
    }

    /**
     * Decides whether setBubbleParam pins the phone arrow instead of centering it, and picks
     * between two subtractions in setCardOffset and tahitiOffset. Index 0 gives false. Index 1 is
     * true for a first form of 2 or in landscape. Any index above 3 is always true.
     */
    private boolean phoneBubbleParam() {
        if (DeviceManagerUtil.isTablet()) {
            FaLog.info(TAG, "device is tablet");
            return false;
        }
        if (DeviceManagerUtil.isTahitiExpand()) {
            return tahitiBubbleParam();
        }
        if (mIndex == 1) {
            if (mFirstFormType == X_DOUBLES) {
                FaLog.info(TAG, "first card is small");
                return true;
            }
            return PhoneScreenUiUtil.isLandScape();
        }
        if (mIndex == X_DOUBLES) {
            return phoneTwoSuggestionCard();
        }
        if (mIndex == X_THREE) {
            return phoneThreeSuggestionCard();
        }
        return mIndex > X_THREE;
    }

    /**
     * Accepts only forms (3, 4, 2) or (4, 3, 2) for the first three cards. On a match it records
     * the landscape state in isSuggestionScape; on a miss it leaves the flag untouched.
     */
    private boolean phoneThreeSuggestionCard() {
        if (mFirstFormType == X_THREE && mSecondFormType == X_FORE
            && mThirdFormType == X_DOUBLES) {
            isSuggestionScape = PhoneScreenUiUtil.isLandScape();
            return true;
        } else if (mFirstFormType == X_FORE && mSecondFormType == X_THREE
            && mThirdFormType == X_DOUBLES) {
            isSuggestionScape = PhoneScreenUiUtil.isLandScape();
            return true;
        } else {
            return false;
        }
    }

    /**
     * A small card then a big one (1 or 2, then 3 or 4) is true only in landscape, where
     * isSuggestionScape becomes whether the target is form 3 or 4; in portrait the result is false
     * and the flag is cleared. A big card then a small one is always true. Any other pair returns
     * false and keeps the flag.
     */
    private boolean phoneTwoSuggestionCard() {
        if ((mFirstFormType == 1 || mFirstFormType == X_DOUBLES)
            && (mSecondFormType == X_THREE || mSecondFormType == X_FORE)) {
            if (PhoneScreenUiUtil.isLandScape()) {
                isSuggestionScape = phoneBubbleFormType();
                FaLog.info(TAG, "second card landscape");
                return true;
            } else {
                isSuggestionScape = false;
                FaLog.info(TAG, "second card portrait");
                return false;
            }
        }
        if ((mFirstFormType == X_THREE || mFirstFormType == X_FORE)
            && (mSecondFormType == 1 || mSecondFormType == X_DOUBLES)) {
            FaLog.info(TAG, "big card");
            isSuggestionScape = PhoneScreenUiUtil.isLandScape() && phoneBubbleFormType();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Default vertical offset is popup height minus anchor height minus 16dp, for example 300 -
     * 200 - 48 = 52 px at density 3. setBubbleOffset then sets offX and may overwrite offY for big
     * cards.
     */
    private void popupWindowParam(View popUpView, View localRecyclerView) {
        offY = popUpView.getMeasuredHeight()
                - localRecyclerView.getMeasuredHeight()
                - ResourceUtil.getDimensionPixelSize(DimenRes.ui_16_dp);
        setBubbleOffset(popUpView);
        FaLog.info(TAG, "isSuggestionScape = " + isSuggestionScape
            + ", mIndex = " + mIndex + ", hasBigCard = " + hasBigCard());
        // hasBigCard has already run in the log line above, so any isSuggestionScape value it sets
        // is in place when this test reads the flag. Negating and multiplying by 5 turns, for
        // example, 52 into -260, which opens the bubble upward.
        if ((isSuggestionScape && mIndex == X_DOUBLES)
                || (hasBigCard() && PhoneScreenUiUtil.isCellPhoneLandscape())) {
            // 若是2张卡片, 第2张是大卡片横屏气泡向上弹
            offY = -offY * 5;
            FaLog.info(TAG, "new offY = " + offY);
        }
        FaLog.info(TAG, "offX: " + offX + ", offY: " + offY);
        // Menu corrections must come after the offset routines, because several of those routines
        // assign offX outright and would wipe out an earlier adjustment.
        menuBubbleAmend();
        mBubblePopupWindow.showAsDropDown(localRecyclerView,
                offX,
                offY);
        mBubblePopupWindow.setOutsideTouchable(true);
        mBubblePopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any press that reaches the bubble dismisses it. Returning false lets the window
                // go on handling the event normally.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    FaLog.info(TAG, "initBubble onTouch");
                    mBubblePopupWindow.dismiss();
                }
                return false;
            }
        });
        // This must run last, because it may dismiss the window that was just shown and needs
        // mBubblePopupWindow to exist.
        hideBubblePopupWindow();
    }

    private void setBigCardOffset(View popUpView, int distance) {
        // Landscape offX is half the screen width minus the popup width minus 22dp. Curved screens
        // then move it 8dp back.
        if (PhoneScreenUiUtil.isLandScape()) {
            offX = PhoneScreenUiUtil.getRealScreenWidth() / X_DOUBLES - popUpView.getMeasuredWidth()
                - ResourceUtil.getDimensionPixelSize(DimenRes.ui_22_dp);
            if (distance > 0) {
                // 横屏曲面屏
                offX = offX + ResourceUtil.getDimensionPixelSize(DimenRes.ui_8_dp);
            }
            FaLog.info(TAG, "landScape hide big card offX：" + offX);
        } else {
            // Portrait offX starts at screen width minus half the popup width, for example 1080 -
            // 400/2 = 880. It gains 134dp when phoneBubbleParam is false.
            offX = PhoneScreenUiUtil.getRealScreenWidth() - (popUpView.getMeasuredWidth() / X_DOUBLES);
            if (!phoneBubbleParam()) {
                offX = offX + ResourceUtil.getDimensionPixelSize(DimenRes.ui_134_dp);
            }
            // On a curved portrait screen, everything computed above is replaced by a flat 64dp.
            if (distance > 0) {
                // 竖屏曲面屏
                offX = ResourceUtil.getDimensionPixelSize(DimenRes.ui_64_dp);
            }
            FaLog.info(TAG, "hide big card offX：" + offX);
        }
    }

    private void setBubbleOffset(View popUpView) {
        if (!checkIndexInvalid()) {
            FaLog.error(TAG, "setBubbleOffset index out of bounds");
            return;
        }
        if (isShowMenu) {
            setMenuBubbleOffset(popUpView);
            return;
        }
        // Big cards lift the bubble to minus five popup heights, then add 50dp on curved screens
        // or 60dp otherwise. For example, a height of 120 px gives -600 + 180 = -420 px at density
        // 3.
        if (hasBigCard()) {
            offY = -popUpView.getMeasuredHeight() * 5;
            offY += ResourceUtil.getRingSafeDistance() > 0
                    ? ResourceUtil.getDimensionPixelSize(DimenRes.ui_50_dp)
                    : ResourceUtil.getDimensionPixelSize(DimenRes.ui_60_dp);
            FaLog.info(TAG, "hasBigCard offY = " + offY
                + ", distance = " + ResourceUtil.getRingSafeDistance());
        }
        // offX comes from the tablet or phone routine. Menu mode returned earlier, so it skips
        // both this step and the big-card offY.
        if (DeviceManagerUtil.isTablet()) {
            setTabletOffset();
        } else {
            setPhoneOffset(popUpView);
        }
    }

    private void setBubbleParam(HwBubbleLayout bubbleLayout) {
        // With an out-of-range index the layout keeps its inflated defaults and no arrow settings
        // are applied.
        if (!checkIndexInvalid()) {
            FaLog.error(TAG, "setBubbleParam index out of bounds");
            return;
        }
        int formType = mList.get(mIndex).getFormType();
        // The arrow is pinned near the start edge (location 2, position -4dp) for form 3 or 4
        // targets or when a device predicate agrees. Only one predicate can be true per device,
        // since each returns false on the other's device class. phoneBubbleParam may also set
        // isSuggestionScape.
        if (formType == X_THREE || formType == X_FORE || tableBubbleParam()
            || phoneBubbleParam()) {
            FaLog.info(TAG, "bubbleLayout in right");
            bubbleLayout.setArrowPositionCenter(false);
            bubbleLayout.setArrowStartLocation(2);
            bubbleLayout
                .setArrowPosition(-ResourceUtil.getDimensionPixelSize(DimenRes.ui_4_dp));
        } else {
            FaLog.info(TAG, "bubbleLayout in center");
            bubbleLayout.setArrowPositionCenter(true);
        }
        bubbleLayout.setShadowEnabled(true);
        // TOP is the default direction. A big card switches it to BOTTOM, and menu mode then
        // overrides position and direction again, so the order of these calls matters.
        bubbleLayout.setArrowDirection(
            com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.TOP);
        if (hasBigCard()) {
            FaLog.info(TAG, "hasBigCard arrow is bottom");
            bubbleLayout.setArrowDirection(
                com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.BOTTOM);
        }
        if (isShowMenu) {
            setMenuBubbleParam(bubbleLayout, formType);
        }
    }

    private void setCardOffset(View popUpView, int distance) {
        // Landscape offX is based on the real screen height, for example (2340 - 400)/2 = 970. It
        // then loses 142dp when phoneBubbleParam holds, or 25dp otherwise, and a further 8dp on
        // curved screens.
        if (PhoneScreenUiUtil.isLandScape()) {
            offX = (PhoneScreenUiUtil.getRealScreenHeight() - popUpView.getMeasuredWidth())
                / X_DOUBLES;
            offX -= phoneBubbleParam()
                ? ResourceUtil.getDimensionPixelSize(DimenRes.ui_142_dp)
                : ResourceUtil.getDimensionPixelSize(DimenRes.ui_25_dp);
            if (distance > 0) {
                // 横屏曲面屏
                offX = offX - ResourceUtil.getDimensionPixelSize(DimenRes.ui_8_dp);
            }
            // Tahiti recomputes offX from scratch with 128dp or 8dp, discarding the curved-screen
            // subtraction above.
            if (DeviceManagerUtil.isTahiti()) {
                offX = (PhoneScreenUiUtil.getRealScreenHeight() - popUpView.getMeasuredWidth())
                    / X_DOUBLES;
                offX -= phoneBubbleParam()
                    ? ResourceUtil.getDimensionPixelSize(DimenRes.ui_128_dp)
                    : ResourceUtil.getDimensionPixelSize(DimenRes.ui_8_dp);
            }
            FaLog.info(TAG, "landScape hide card offX：" + offX);
        } else {
            // Portrait offX is half the free width, for example (1080 - 400)/2 = 340. It then
            // loses 25dp when phoneBubbleParam holds or 35dp otherwise. Curved screens take a
            // further 135dp or 8dp, decided by the same predicate.
            offX = (PhoneScreenUiUtil.getRealScreenWidth() - popUpView.getMeasuredWidth())
                / X_DOUBLES;
            offX -= phoneBubbleParam()
                    ? ResourceUtil.getDimensionPixelSize(DimenRes.ui_25_dp)
                    : ResourceUtil.getDimensionPixelSize(DimenRes.ui_35_dp);
            if (distance > 0) {
                // 竖屏曲面屏
                offX = phoneBubbleParam()
                        ? offX - ResourceUtil.getDimensionPixelSize(DimenRes.ui_135_dp)
                        : offX - ResourceUtil.getDimensionPixelSize(DimenRes.ui_8_dp);
            }
            FaLog.info(TAG, "hide card offX：" + offX);
        }
    }

    private void setMenuBigCardOffset(View popUpView, int distance) {
        // Landscape offX is half the screen width minus the popup width minus 10dp. It is then
        // raised 9dp on curved screens and 2dp on Tahiti.
        if (PhoneScreenUiUtil.isLandScape()) {
            offX = PhoneScreenUiUtil.getRealScreenWidth() / X_DOUBLES - popUpView.getMeasuredWidth()
                - ResourceUtil.getDimensionPixelSize(DimenRes.ui_10_dp);
            if (distance > 0) {
                // 横屏曲面屏
                offX = offX + ResourceUtil.getDimensionPixelSize(DimenRes.ui_9_dp);
            }
            if (DeviceManagerUtil.isTahiti()) {
                offX = offX + ResourceUtil.getDimensionPixelSize(DimenRes.ui_2_dp);
            }
            FaLog.info(TAG, "menu phone landScape：" + offX);
        } else {
            // Portrait offX is screen width minus half the popup width plus 150dp, for example 880
            // px plus 450 px at density 3. Curved screens then take 8dp off.
            offX = PhoneScreenUiUtil.getRealScreenWidth() - (popUpView.getMeasuredWidth() / X_DOUBLES);
            offX += ResourceUtil.getDimensionPixelSize(DimenRes.ui_150_dp);
            if (distance > 0) {
                // 竖屏曲面屏
                offX = offX - ResourceUtil.getDimensionPixelSize(DimenRes.ui_8_dp);
            }
            FaLog.info(TAG, "menu phone portrait：" + offX);
        }
    }

    private void setMenuBubbleOffset(View popUpView) {
        if (!checkIndexInvalid()) {
            FaLog.error(TAG, "setMenuBubbleOffset index out of bounds");
            return;
        }
        // offY is built from a 60dp padding. A phone in landscape with a target form other than 1
        // gets -60 - 20 = -80dp. Every other case gets -60 + 56 = -4dp.
        int padding = ResourceUtil.getDimensionPixelSize(DimenRes.ui_60_dp);
        int formType = mList.get(mIndex).getFormType();
        int startType = mList.get(0).getFormType();
        boolean isPhoneScape = PhoneScreenUiUtil.isLandScape() && formType != 1
            && !DeviceManagerUtil.isTahitiExpand() && !DeviceManagerUtil.isTablet();
        if (isPhoneScape) {
            offY = -padding - ResourceUtil.getDimensionPixelSize(DimenRes.ui_20_dp);
            FaLog.info(TAG, "menu landscape offY: " + offY);
        } else {
            offY = -padding + ResourceUtil.getDimensionPixelSize(DimenRes.ui_56_dp);
            FaLog.info(TAG, "menu offY: " + offY);
        }
        boolean isPhoneLand = PhoneScreenUiUtil.isLandScape()
            && !DeviceManagerUtil.isTahitiExpand()
            && !DeviceManagerUtil.isTablet();
        // When the first card is form 4 on a phone in landscape, offY is negated and multiplied by
        // 5, so -80dp becomes 400dp. Unlike the test above, this one ignores the target's form.
        if (startType == X_FORE && isPhoneLand) {
            offY = -offY * 5;
            FaLog.info(TAG, "menu first card is big");
        }
        setMenuOffset(popUpView);
    }

    private void setMenuBubbleParam(HwBubbleLayout bubbleLayout, int formType) {
        // Replaces whatever setBubbleParam chose, pinning the arrow the same way. The direction
        // uses the same phone-landscape test as setMenuBubbleOffset, so a BOTTOM arrow pairs with
        // the -80dp offY case.
        FaLog.info(TAG, "menu bubbleLayout in right");
        bubbleLayout.setArrowPositionCenter(false);
        bubbleLayout.setArrowStartLocation(2);
        bubbleLayout
            .setArrowPosition(-ResourceUtil.getDimensionPixelSize(DimenRes.ui_4_dp));
        boolean isPhoneScape = PhoneScreenUiUtil.isLandScape() && formType != 1
            && !DeviceManagerUtil.isTahitiExpand() && !DeviceManagerUtil.isTablet();
        if (isPhoneScape) {
            bubbleLayout.setArrowDirection(
                com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.BOTTOM);
        } else {
            bubbleLayout.setArrowDirection(
                com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.TOP);
        }
    }

    private void setMenuCardOffset(View popUpView, int distance) {
        // Landscape offX is half the free height minus 65dp. Curved screens take 7dp more and
        // Tahiti adds 13dp back. Unlike setCardOffset, the Tahiti step adjusts the value rather
        // than recomputing it.
        if (PhoneScreenUiUtil.isLandScape()) {
            offX = (PhoneScreenUiUtil.getRealScreenHeight() - popUpView.getMeasuredWidth()) / X_DOUBLES;
            offX -= ResourceUtil.getDimensionPixelSize(DimenRes.ui_65_dp);
            if (distance > 0) {
                // 横屏曲面屏
                offX = offX - ResourceUtil.getDimensionPixelSize(DimenRes.ui_7_dp);
            }
            if (DeviceManagerUtil.isTahiti()) {
                offX += ResourceUtil.getDimensionPixelSize(DimenRes.ui_13_dp);
            }
            FaLog.info(TAG, "menu small phone landScape：" + offX);
        } else {
            // Portrait offX is half the free width minus 74dp, then 8dp less on curved screens and
            // 2dp less on Tahiti.
            offX = (PhoneScreenUiUtil.getRealScreenWidth() - popUpView.getMeasuredWidth())
                / X_DOUBLES;
            offX -= ResourceUtil.getDimensionPixelSize(DimenRes.ui_74_dp);
            if (distance > 0) {
                // 竖屏曲面屏
                offX = offX - ResourceUtil.getDimensionPixelSize(DimenRes.ui_8_dp);
            }
            if (DeviceManagerUtil.isTahiti()) {
               offX = offX - ResourceUtil.getDimensionPixelSize(DimenRes.ui_2_dp);
            }
            FaLog.info(TAG, "menu small phone portrait：" + offX);
        }
    }

    private void setMenuOffset(View popUpView) {
        // The routine is chosen by device class only; each one reads the form type itself.
        if (DeviceManagerUtil.isTablet()) {
            setTabletMenuOffset(popUpView);
        } else {
            setPhoneMenuOffset(popUpView);
        }
    }

    private void setPhoneMenuOffset(View popUpView) {
        if (!checkIndexInvalid()) {
            FaLog.error(TAG, "setPhoneMenuOffset index out of bounds");
            return;
        }
        // Expanded Tahiti goes to tahitiOffset, which applies its own menu adjustments from
        // isShowMenu. Otherwise, form 1 or 2 picks the small-card menu formula, and any other form
        // code picks the big-card one.
        int distance = ResourceUtil.getRingSafeDistance();
        int formType = mList.get(mIndex).getFormType();
        FaLog.info(TAG, "menu distance：" + distance + ", is tahiti: " + DeviceManagerUtil.isTahiti());
        if (DeviceManagerUtil.isTahitiExpand()) {
            FaLog.info(TAG, "menu isTahitiExpand");
            tahitiOffset(popUpView);
            return;
        }
        if (formType == 1 || formType == X_DOUBLES) {
            setMenuCardOffset(popUpView, distance);
        } else {
            setMenuBigCardOffset(popUpView, distance);
        }
    }

    private void setPhoneOffset(View popUpView) {
        if (!checkIndexInvalid()) {
            FaLog.error(TAG, "setPhoneOffset index out of bounds");
            return;
        }
        int distance = ResourceUtil.getRingSafeDistance();
        int formType = mList.get(mIndex).getFormType();
        // Mirrors setPhoneMenuOffset with the non-menu formulas. This log line evaluates
        // phoneBubbleParam, which can set isSuggestionScape before popupWindowParam reads it.
        FaLog.info(TAG, "distance：" + distance + ", is tahiti: "
            + DeviceManagerUtil.isTahiti() + ", phoneBubbleParam：" + phoneBubbleParam());
        if (DeviceManagerUtil.isTahitiExpand()) {
            tahitiOffset(popUpView);
            return;
        }
        if (formType == 1 || formType == X_DOUBLES) {
            setCardOffset(popUpView, distance);
        } else {
            setBigCardOffset(popUpView, distance);
        }
    }

    private void setTabletMenuOffset(View popUpView) {
        if (!checkIndexInvalid()) {
            FaLog.error(TAG, "setTabletMenuOffset index out of bounds");
            return;
        }
        int formType = mList.get(mIndex).getFormType();
        // Form 1 or 2 gets a fixed offX of 12dp in landscape or -4dp in portrait. Other forms get
        // a third of the free width minus 100dp in landscape, for example (2560 - 500)/3 - 300 =
        // 386 px at density 3, or half of it minus 70dp in portrait.
        if (formType == 1 || formType == X_DOUBLES) {
            if (PhoneScreenUiUtil.isLandScape()) {
                offX = ResourceUtil.getDimensionPixelSize(DimenRes.ui_12_dp);
                FaLog.info(TAG, "menu small tablet landScape：" + offX);
            } else {
                offX = -ResourceUtil.getDimensionPixelSize(DimenRes.ui_4_dp);
                FaLog.info(TAG, "menu small tablet portrait：" + offX);
            }
        } else {
            if (PhoneScreenUiUtil.isLandScape()) {
                offX = (PhoneScreenUiUtil.getRealScreenWidth() - popUpView.getMeasuredWidth()) / X_THREE;
                offX -= ResourceUtil.getDimensionPixelSize(DimenRes.ui_100_dp);
                FaLog.info(TAG, "menu tablet landScape：" + offX);
            } else {
                offX = (PhoneScreenUiUtil.getRealScreenWidth() - popUpView.getMeasuredWidth()) / X_DOUBLES;
                offX -= ResourceUtil.getDimensionPixelSize(DimenRes.ui_70_dp);
                FaLog.info(TAG, "menu tablet portrait：" + offX);
            }
        }
    }

    private void setTabletOffset() {
        if (!checkIndexInvalid()) {
            FaLog.error(TAG, "setTabletOffset index out of bounds");
            return;
        }
        int formType = mList.get(mIndex).getFormType();
        FaLog.info(TAG, "tableBubbleParam：" + tableBubbleParam());
        // Tablet non-menu offX never depends on popup size. Form 1 or 2 moves left by 128dp in
        // landscape or 144dp in portrait when tableBubbleParam holds, otherwise by 12dp or 28dp.
        // Other forms move right by 35dp or 3dp.
        if (formType == 1 || formType == X_DOUBLES) {
            if (PhoneScreenUiUtil.isLandScape()) {
                offX = -(tableBubbleParam()
                    ? ResourceUtil.getDimensionPixelSize(DimenRes.ui_128_dp)
                    : ResourceUtil.getDimensionPixelSize(DimenRes.ui_12_dp));
                FaLog.info(TAG, "small tablet landScape：" + offX);
            } else {
                offX = -(tableBubbleParam()
                    ? ResourceUtil.getDimensionPixelSize(DimenRes.ui_144_dp)
                    : ResourceUtil.getDimensionPixelSize(DimenRes.ui_28_dp));
                FaLog.info(TAG, "small tablet portrait：" + offX);
            }
        } else {
            if (PhoneScreenUiUtil.isLandScape()) {
                offX = ResourceUtil.getDimensionPixelSize(DimenRes.ui_35_dp);
                FaLog.info(TAG, "tablet landScape：" + offX);
            } else {
                offX = ResourceUtil.getDimensionPixelSize(DimenRes.ui_3_dp);
                FaLog.info(TAG, "tablet portrait：" + offX);
            }
        }
    }

    private boolean showBubbleCard(int formType) {
        // Only expanded Tahiti devices filter here: they record orientation in isSuggestionScape
        // and accept only a form 3 or 4 target. Every other device returns true without touching
        // the flag.
        if  (DeviceManagerUtil.isTahitiExpand()) {
            isSuggestionScape = PhoneScreenUiUtil.isLandScape();
            if (formType == X_THREE || formType == X_FORE) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    private boolean tableBubbleParam() {
        // Tablet counterpart of phoneBubbleParam. Index 1 is always true, 2 and 3 use pattern
        // checks, and 0 or anything above 3 is false.
        if (!DeviceManagerUtil.isTablet()) {
            FaLog.info(TAG, "device not is tablet");
            return false;
        }
        if (mIndex == 1) {
            return true;
        }
        if (mIndex == X_DOUBLES) {
            return tableTwoCardSuggestion();
        }
        if (mIndex == X_THREE) {
            return threeSuggestionCard();
        }
        return false;
    }

    private boolean tableTwoCardSuggestion() {
        if (!checkIndexInvalid()) {
            FaLog.error(TAG, "tableTwoCardSuggestion index out of bounds");
            return false;
        }
        int formType = mList.get(mIndex).getFormType();
        // Checks the first two cached forms. (2, 3 or 4) and (3, 2) are true in landscape, but in
        // portrait only for a form 3 or 4 target. (4, 2) is always true, and every other pair is
        // false.
        if (mFirstFormType == X_DOUBLES
            && (mSecondFormType == X_THREE || mSecondFormType == X_FORE)) {
            FaLog.info(TAG, "tablet second1");
            if (PhoneScreenUiUtil.isLandScape()) {
                return true;
            } else {
                return formType == X_THREE || formType == X_FORE;
            }
        } else if (mFirstFormType == X_THREE && mSecondFormType == X_DOUBLES) {
            FaLog.info(TAG, "tablet second2");
            if (PhoneScreenUiUtil.isLandScape()) {
                return true;
            } else {
                return formType == X_THREE || formType == X_FORE;
            }
        } else if (mFirstFormType == X_FORE && mSecondFormType == X_DOUBLES) {
            FaLog.info(TAG, "tablet second3");
            return true;
        }
        return false;
    }

    private void tahitiBigCardOffset(View popUpView, int offset) {
        // offset is a fifth of the free width, passed in from tahitiOffset. Non-menu subtracts
        // 10dp in landscape or 36dp in portrait. Menu ignores offset and uses a quarter of the
        // free width plus 76dp or 54dp, for example (2200 - 600)/4 = 400 plus 54dp.
        if (PhoneScreenUiUtil.isLandScape()) {
            offX = offset - ResourceUtil.getDimensionPixelSize(DimenRes.ui_10_dp);
            if (isShowMenu) {
                offX = (PhoneScreenUiUtil.getRealScreenWidth() - popUpView.getMeasuredWidth()) / X_FORE;
                offX += ResourceUtil.getDimensionPixelSize(DimenRes.ui_76_dp);
            }
            FaLog.info(TAG, "tahiti landScape：" + offX);
        } else {
            offX = offset - ResourceUtil.getDimensionPixelSize(DimenRes.ui_36_dp);
            if (isShowMenu) {
                offX = (PhoneScreenUiUtil.getRealScreenWidth() - popUpView.getMeasuredWidth()) / X_FORE;
                offX += ResourceUtil.getDimensionPixelSize(DimenRes.ui_54_dp);
            }
            FaLog.info(TAG, "tahiti portrait：" + offX);
        }
    }

    private boolean tahitiBubbleParam() {
        // Expanded Tahiti counterpart of the phone rule. Index 1 is true, 2 and 3 go through
        // pattern checks, and any other index is false.
        if (mIndex == 1) {
            return true;
        }
        if (mIndex == X_DOUBLES) {
            return tahitiTwoSuggestionCard();
        }
        if (mIndex == X_THREE) {
            return threeSuggestionCard();
        }
        return false;
    }

    private void tahitiOffset(View popUpView) {
        if (!checkIndexInvalid()) {
            FaLog.error(TAG, "tahitiOffset index out of bounds");
            return;
        }
        int formType = mList.get(mIndex).getFormType();
        // distance is a fifth of the width left beside the popup, for example (2200 - 700)/5 = 300
        // px. Form 1 or 2 subtracts 198dp or 80dp in landscape and 204dp or 85dp in portrait,
        // chosen by phoneBubbleParam. Menu mode takes 3dp more in landscape, but in portrait
        // replaces the result with distance minus 87dp.
        int distance = (PhoneScreenUiUtil.getRealScreenWidth() - popUpView.getMeasuredWidth()) / X_FIVE;
        if (formType == 1 || formType == X_DOUBLES) {
            if (PhoneScreenUiUtil.isLandScape()) {
                offX = distance - (phoneBubbleParam()
                    ? ResourceUtil.getDimensionPixelSize(DimenRes.ui_198_dp)
                    : ResourceUtil.getDimensionPixelSize(DimenRes.ui_80_dp));
                if (isShowMenu) {
                    offX -= ResourceUtil.getDimensionPixelSize(DimenRes.ui_3_dp);
                }
                FaLog.info(TAG, "small tahiti landScape：" + offX);
            } else {
                offX = distance - (phoneBubbleParam()
                    ? ResourceUtil.getDimensionPixelSize(DimenRes.ui_204_dp)
                    : ResourceUtil.getDimensionPixelSize(DimenRes.ui_85_dp));
                if (isShowMenu) {
                    offX = distance - ResourceUtil.getDimensionPixelSize(DimenRes.ui_87_dp);
                }
                FaLog.info(TAG, "small tahiti portrait：" + offX);
            }
        } else {
            tahitiBigCardOffset(popUpView, distance);
        }
    }

    private boolean tahitiSuggestionBigCard() {
        // Index 2 counts only when the first two forms are 3 and 4 in either order. Then
        // isSuggestionScape records orientation and the target itself must be form 3 or 4. Any
        // other pair at index 2 falls through to false.
        if (mIndex == X_DOUBLES) {
            int formType = mList.get(mIndex).getFormType();
            if (mFirstFormType == X_THREE && mSecondFormType == X_FORE) {
                isSuggestionScape = PhoneScreenUiUtil.isLandScape();
                if (formType == X_THREE || formType == X_FORE) {
                    return true;
                } else {
                    return false;
                }
            } else if (mFirstFormType == X_FORE && mSecondFormType == X_THREE) {
                isSuggestionScape = PhoneScreenUiUtil.isLandScape();
                if (formType == X_THREE || formType == X_FORE) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        if (mIndex == X_THREE) {
            return threeSuggestionCard();
        }
        return false;
    }

    private boolean tahitiTwoSuggestionCard() {
        // Re-reads the first two form types from the list, overwriting the cache. Its only caller
        // reaches it with mIndex 2.
        mFirstFormType = mList.get(0).getFormType();
        mSecondFormType = mList.get(1).getFormType();
        if (!checkIndexInvalid()) {
            FaLog.error(TAG, "tahitiTwoSuggestionCard index out of bounds");
            return false;
        }
        int formType = mList.get(mIndex).getFormType();
        // Five pairs are accepted. (2, 3 or 4), (3, 2) and (3, 4) need a form 3 or 4 target, while
        // (4, 2) and (4, 3) are true whatever the target is.
        if (mFirstFormType == X_DOUBLES
            && (mSecondFormType == X_THREE || mSecondFormType == X_FORE)) {
            FaLog.info(TAG, "tahiti second card1");
            if (formType == X_THREE || formType == X_FORE) {
                return true;
            } else {
                return false;
            }
        } else if (mFirstFormType == X_THREE && mSecondFormType == X_DOUBLES) {
            FaLog.info(TAG, "tahiti second card2");
            if (formType == X_THREE || formType == X_FORE) {
                return true;
            } else {
                return false;
            }
        } else if (mFirstFormType == X_FORE && mSecondFormType == X_DOUBLES) {
            FaLog.info(TAG, "tahiti second card2");
            return true;
        } else if (mFirstFormType == X_THREE && mSecondFormType == X_FORE) {
            FaLog.info(TAG, "tahiti second card3");
            if (formType == X_THREE || formType == X_FORE) {
                return true;
            } else {
                return false;
            }
        } else if (mFirstFormType == X_FORE && mSecondFormType == X_THREE) {
            FaLog.info(TAG, "tahiti second card4");
            return true;
        }
        return false;
    }

    private boolean threeSuggestionCard() {
        // Entries 0 and 1 are read before the index check, so at least two entries must exist. The
        // six branches together accept exactly the orderings of forms 2, 3 and 4 across the first
        // three cards, and each delegates to showBubbleCard.
        int firstForm = mList.get(0).getFormType();
        int secondForm = mList.get(1).getFormType();
        if (!checkIndexInvalid()) {
            FaLog.error(TAG, "threeSuggestionCard index out of bounds");
            return false;
        }
        int thirdForm = mList.get(X_DOUBLES).getFormType();
        int formType = mList.get(mIndex).getFormType();
        if (firstForm == X_DOUBLES && secondForm == X_THREE && thirdForm == X_FORE) {
            return showBubbleCard(formType);
        } else if (firstForm == X_DOUBLES && secondForm == X_FORE && thirdForm == X_THREE) {
            return showBubbleCard(formType);
        } else if (firstForm == X_THREE && secondForm == X_FORE && thirdForm == X_DOUBLES) {
            return showBubbleCard(formType);
        } else if (firstForm == X_THREE && secondForm == X_DOUBLES && thirdForm == X_FORE) {
            return showBubbleCard(formType);
        } else if (firstForm == X_FORE && secondForm == X_DOUBLES && thirdForm == X_THREE) {
            return showBubbleCard(formType);
        } else if (firstForm == X_FORE && secondForm == X_THREE && thirdForm == X_DOUBLES) {
            return showBubbleCard(formType);
        } else {
            return false;
        }
    }

    private boolean twoSuggestionBigCard() {
        // Index-2 big-card patterns for phones. (2, 4) counts only in cell-phone portrait, (3, 4)
        // and (4, 3) always count, and (4, 2) counts when the third form is 3 or 4. Anything else
        // is false.
        if (mFirstFormType == X_DOUBLES && mSecondFormType == X_FORE) {
            return PhoneScreenUiUtil.isCellPhonePortrait();
        } else if (mFirstFormType == X_THREE && mSecondFormType == X_FORE) {
            return true;
        } else if (mFirstFormType == X_FORE && mSecondFormType == X_THREE) {
            return true;
        } else if (mFirstFormType == X_FORE && mSecondFormType == X_DOUBLES
            && (mThirdFormType == X_THREE || mThirdFormType == X_FORE)) {
            return true;
        }
        return false;
    }

    /**
     * 创建并展示气泡
     *
     * @param subView 气泡内容视图
     * @param localRecyclerView 气泡锚定的列表子项
     * @return 始终为false
     */
    public boolean showBubble(View subView, View localRecyclerView) {
        FaLog.info(TAG, "initBubble Bubble shown");
        // Any earlier popup is dismissed first, so only the newest bubble stays visible.
        dismissPopupWindow();
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size.
        // popupWindowParam reads the measured width and height before the window has been shown.
        subView.measure(0, 0);
        mBubblePopupWindow = new PopupWindow(subView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false); // 设置不可获得焦点
        popupWindowParam(subView, localRecyclerView);
        return false;
    }

    /**
     * 移除弹出PopWindows
     */
    public void dismissPopupWindow() {
        // Null before the first showBubble. After a dismissal the reference is kept, and isShowing
        // then reports false.
        if (mBubblePopupWindow != null) {
            mBubblePopupWindow.dismiss();
        }
    }

    /**
     * 创建气泡的属性
     */
    public void initBubble(final HwRecyclerView recyclerView, int type) {
        // type 1 switches to menu mode and anchors to the first child. Other values keep the index
        // picked by the constructor.
        dismissPopupWindow();
        if (type == 1) {
            mIndex = 0;
            isShowMenu = true;
        }
        // Waits for a layout pass so that the children exist. The listener removes itself on its
        // first callback, so one initBubble call builds at most one bubble, and none if the list
        // had zero width or height at that moment.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new
            ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = recyclerView.getWidth();
                int height = recyclerView.getHeight();
                FaLog.info(TAG, "width: " + width + ", height: " + height);
                if (width > 0 && height > 0) {
                    // 确保列表已获得实际宽高
                    initPopupWindow(recyclerView.getChildAt(mIndex));
                }
            }
        });
    }

    /**
     * 提示气泡是否在显示
     *
     * @return true 是否在显示
     */
    public boolean popupWindowIsShowing() {
        // False until a popup has been created by showBubble.
        if (mBubblePopupWindow == null) {
            return false;
        }
        return mBubblePopupWindow.isShowing();
    }
}

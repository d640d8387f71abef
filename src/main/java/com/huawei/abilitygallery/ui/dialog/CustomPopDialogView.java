/*
 * Shows a popup menu inside the host activity's decor view instead of a separate window, placed
 * next to an anchor view and a card view and closed by a full-screen transparent background view.
 * Only the three-argument constructor stores the context, anchor and card and inflates the popup
 * layout into this view. popAndShow then records the anchor, card, root and add-more-card button
 * rectangles and calls adaptDialogPosition. Subclasses add the rows through initComponent and
 * report their widest row through getMaxItemWidth, which sets the popup width. destroy removes
 * both the popup and the background from the decor view.
 */
package com.huawei.abilitygallery.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.popup.CustomPopCloseListener;

import ability.resource.DimenRes;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.ScreenUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

/**
 * Using View instead of Dialog.
 *
 */
public abstract class CustomPopDialogView extends LinearLayout {
    private static final String TAG = "CustomPopDialogView";

    /**
     * Elevation passed to setZ so the popup is drawn above the background view that popAndShow
     * adds after it.
     */
    private static final float DIALOG_HEIGHT = 1.0f;

    /**
     * Share of the screen width the popup's right edge may reach in split-screen mode before it is
     * moved to end at the anchor, e.g. on a 1000 px wide screen the limit is 600 px.
     */
    private static final float SPLIT_MULTIPLE = 0.6f;

    /**
     * Column count whose grid size is the smallest width the popup may take.
     */
    private static final int DEFAULT_COLUMN = 2;

    private View mAnchorView;

    private View mCardView;

    private Context mContext;

    private View mContentView;

    private LinearLayout mPopWrapper;

    private View mBackgroundView;

    private ViewGroup mRootView;

    /**
     * Global visible rectangles filled by popAndShow before positioning; adaptDialogPosition reads
     * them, also inside its posted runnable.
     */
    private final Rect mAnchorRect = new Rect();

    private final Rect mCardViewRect = new Rect();

    private final Rect mRootViewRect = new Rect();

    private final Rect mButtonRect = new Rect();

    /**
     * customPopDialog
     *
     * @param context context
     */
    public CustomPopDialogView(Context context) {
        super(context);
    }

    /**
     * customPopDialog, this is used for layout
     *
     * @param context context
     * @param attrs attrs
     */
    public CustomPopDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * customPopDialog, this is used for layout
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public CustomPopDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor sets mContext, the anchor and the card; popups built through the other
     * constructors have a null context, so popAndShow returns without showing anything.
     */
    public CustomPopDialogView(Context context, View data, View dataBubble) {
        this(context);
        mContext = context;
        mAnchorView = data;
        mCardView = dataBubble;

        // Inflating with attachToRoot true adds the layout under this view and returns this view
        // itself, so getContentView returns the popup.
        mContentView = LayoutInflater.from(mContext).inflate(
                LayoutResources.torrifen_popup_dialog_layout, this, true);
    }

    public abstract int getMaxItemWidth();

    public abstract void initComponent();

    /**
     * Positions the popup in two passes: a first X and Y from the card and anchor, then, in a
     * runnable posted to run after layout, the width is applied and X and Y are corrected for the
     * screen edge, split screen and the add-more-card button.
     */
    private void adaptDialogPosition() {
        final int dp8 = mContext.getResources().getDimensionPixelSize(DimenRes.ui_8_dp);
        final int dp3 = mContext.getResources().getDimensionPixelSize(DimenRes.ui_3_dp);
        final int dp25 = mContext.getResources().getDimensionPixelSize(DimenRes.ui_25_dp);
        final int dp35 = mContext.getResources().getDimensionPixelSize(DimenRes.ui_35_dp);

        // Right-to-left languages shift the popup twice as far left, e.g. 50 px instead of 25 px
        // when 1 dp is 1 px.
        int xGap = Utils.isMirrorLanguage() ? (dp25 * 2) : dp25;

        setX(mCardViewRect.left - xGap);
        // Starts the popup just under the anchor, pulled up by 35 dp minus 8 dp, e.g. anchor
        // bottom 500 px gives Y 473 px at 1 px per dp.
        setY(mAnchorRect.bottom + dp8 - dp35);

        post(() -> {
            ViewGroup.LayoutParams params = mPopWrapper.getLayoutParams();
            params.width = getDialogWidth();
            mPopWrapper.setLayoutParams(params);
            final int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Right edge the popup would reach if it stayed at the card's left side, e.g. card
            // left 100, width 300 and dp25 of 25 give 425; on a 360 px screen that overflows, so
            // the popup ends before the anchor's right edge: anchor right 340 gives X 340 - 3 -
            // 300 - 25 = 12.
            int rightPos = mCardViewRect.left + params.width + dp25;
            if ((rightPos >= screenWidth) || ((mContext instanceof Activity)
                    && DeviceManagerUtil.isSplit((Activity) mContext)
                    && (rightPos >= (screenWidth * SPLIT_MULTIPLE)))) {
                if (!Utils.isMirrorLanguage()) {
                    setX(mAnchorRect.right - dp3 - params.width - dp25);
                } else if (ScreenUtil.isScreenOrientationPortrait(mContext)) {
                    setX(mCardViewRect.right - dp3 - params.width);
                } else {
                    setX(mCardViewRect.right - dp3 - params.width - dp25 * 2);
                }
            } else if (!ScreenUtil.isScreenOrientationPortrait(mContext)
                    && (getX() > mCardViewRect.left - (dp25 * 2))
                    && Utils.isMirrorLanguage()) {
                // In landscape right-to-left layouts X is capped at 50 dp left of the card's left
                // edge.
                setX(mCardViewRect.left - (dp25 * 2));
            } else {
                FaLog.info(TAG, "In other cases, no action is required.");
            }
            // Read inside the posted runnable so the wrapper has already been laid out and has a
            // real height.
            int dialogHeight = mPopWrapper.getHeight();
            int newY = 0;
            // True when the popup below the anchor would reach past the top of the add-more-card
            // button; it is then moved above the anchor, or above the button if above the anchor
            // it would start under the status bar.
            boolean limitCoverButton =
                    (mAnchorRect.bottom + dp8 + dialogHeight) > mButtonRect.top;
            // handle popup cover add more card button
            if (limitCoverButton) {
                newY = mAnchorRect.top - dp8 - getHeight() + dp35;
                // indicate that it's cover the status bar
                if (newY < ScreenUiUtil.getStatusBarHeight(mContext)) {
                    newY = mButtonRect.top - dp8 - getHeight() + dp35;
                }
            }
            // newY stays 0 when no move is needed, which keeps the Y set before the post.
            if (newY != 0) {
                setY(newY);
            }
            // Shown only now, so the popup never appears at its first, provisional position.
            setVisibility(VISIBLE);
        });
    }

    /**
     * Clamps the widest row to the range from the two-column size to the max-column size, e.g.
     * with bounds 200 and 400 px a 150 px row gives 200, 450 gives 400 and 300 stays 300.
     */
    private int getDialogWidth() {
        final int maxItemWidth = getMaxItemWidth();
        final int columnSize = getMinColumnSize();
        final int maxColumnSize = getMaxColumnSize();

         if (maxItemWidth < columnSize) {
            return columnSize;
        }

        if (maxItemWidth > maxColumnSize) {
            return maxColumnSize;
        }
        return maxItemWidth;
    }

    private int getMaxColumnSize() {
        // Upper width bound, using the column count from the max_column_count integer resource.
        final int maxColumn = mContext.getResources().getInteger(GridConfigIds.max_column_count);
        return ResourceUtil.getColumnSize(getContext(), 3, maxColumn);
    }

    private int getMinColumnSize() {
        return ResourceUtil.getColumnSize(getContext(), 3, DEFAULT_COLUMN);
    }

    /**
     * destroy view
     */
    public void destroy() {
        // Needs popAndShow to have run first, since mRootView and mBackgroundView are set there.
        mRootView.removeView(this);
        mRootView.removeView(mBackgroundView);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * show pop dialog.
     */
    public void popAndShow() {
        // The popup attaches to an activity's decor view, so a context that is not an activity, or
        // is null, shows nothing.
        if (!(mContext instanceof Activity)) {
            return;
        }

        if (!(((Activity) mContext).getWindow().getDecorView() instanceof ViewGroup)) {
            return;
        }

        // find parent view
        mRootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        // The wrapper is looked up before initComponent so subclasses can fill it and
        // adaptDialogPosition can size it.
        mPopWrapper = findViewById(ViewIds.pop_dl_wrapper);
        // add item to pop window
        initComponent();
        mRootView.addView(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Added invisible so it can be laid out and measured before the posted runnable places it
        // and makes it visible.
        setVisibility(INVISIBLE);
        setZ(DIALOG_HEIGHT);

        mAnchorView.getGlobalVisibleRect(mAnchorRect);
        mRootView.getGlobalVisibleRect(mRootViewRect);
        mCardView.getGlobalVisibleRect(mCardViewRect);
        // The add-more-card button must be present in the decor view; its top edge is the lower
        // limit that keeps the popup from covering it.
        HwButton hwButton = mRootView.findViewById(ViewIds.btn_add_more_card);
        hwButton.getGlobalVisibleRect(mButtonRect);
        adaptDialogPosition();

        // A new View has no background, so this full-size view is transparent; clicks anywhere
        // outside the popup reach it and close the popup through CustomPopCloseListener.
        mBackgroundView = new View(mContext);
        LayoutParams params = new LayoutParams(mRootView.getWidth(), mRootView.getHeight());
        mBackgroundView.setLayoutParams(params);
        // add background, Facilitate exit for click screen
        mRootView.addView(mBackgroundView);
        mBackgroundView.setOnClickListener(new CustomPopCloseListener(this));
    }
}

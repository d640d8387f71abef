/*
 * Builds a search result's popup menu of up to three actions and sizes its width and row heights
 * to fit the text and the screen. The constructor reads the menu codes, the indexed object and the
 * servicePa flag from the arguments Bundle. initChildViews turns each code into a row through
 * addMenuItem and keeps the widest row width. It clamps that width between a two-column minimum
 * and a column-based maximum, trims it in landscape and PC mode, then shrinks it to the widest
 * estimated text plus 96dp. The final width goes to setDialogWidth, and each row's height is set
 * from its measured text.
 */
package com.huawei.ohos.melnenix.search.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.lib.base.search.R;

import app.log.SearchLog;
import app.util.LogHelper;

import app.melnenix.util.PcModeState;
import app.melnenix.util.ScreenSizeUtil;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;

import b.d.l.b.j.x.popup.MenuItemClickListener;
import b.d.l.b.j.x.popup.PopUtils;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FaPopDialog extends CustomPopView {
    private static final String TAG = "CustomPopDialog";

    /**
     * Bundle key of the Integer list of menu codes.
     */
    private static final String ARGS_DATA = "itemMenu";

    /**
     * Popup column counts; initChildViews maps the total column count to one of these before
     * asking PopUtils for the maximum width.
     */
    private static final int COLUMN_TYPE_FOUR = 4;

    private static final int COLUMN_TYPE_SIX = 6;

    private static final int COLUMN_TYPE_EIGHT = 8;

    /**
     * Used as two: the column count of the minimum width, the divisor that halves widths, and the
     * multiplier of row padding.
     */
    private static final int MIN_ITEM_COUNT = 2;

    /**
     * Passed to PcModeState.getTotalColumnCount when an Activity is available.
     */
    private static final int MAX_ITEM_COUNT = 3;

    /**
     * Matched by exact float equality in getItemPadding, so only these exact scales get larger
     * padding.
     */
    private static final float LARGEST_FONTSCALE = 3.2f;

    private static final float MIDDLE_FONTSCALE = 2.0f;

    private static final String INDEX_OBJECT = "index_object_data";

    private static final String SERVICE_PA_FLAG = "servicePa";

    /**
     * Set only when the Bundle entry is an IndexableObject; while it is null, addMenuItem adds no
     * rows and returns 0.
     */
    public IndexableObject indexObject;

    /**
     * Selects which title the menu type 0 row shows.
     */
    public boolean servicePa;

    public boolean deviceFlag;

    public Bundle argsBundle;

    public String queryWord;

    public int dialogType;

    /**
     * Codes 1, 2 and 3 select menu types 0, 1 and 2; any other code is logged and skipped.
     */
    public ArrayList<Integer> menuItems;

    /**
     * addMenuItem reads the Context through this reference, so a collected Context makes get()
     * return null.
     */
    public final WeakReference<Context> contextRef;


    /**
     * The arguments Bundle must be non-null, since getIntegerArrayList and getSerializable are
     * called on it directly; initView runs before any menu field is read from it.
     */
    public FaPopDialog(Context context, View anchorView, ViewGroup parentView, Bundle arguments, int dialogType) {
        super(context);
        this.anchorView = anchorView;
        this.parentView = parentView;
        this.arguments = arguments;
        initView(context);
        servicePa = false;
        deviceFlag = false;
        contextRef = new WeakReference<>(context);
        argsBundle = arguments;
        this.dialogType = dialogType;
        // Only ArrayIndexOutOfBoundsException is caught here; menuItems then stays null.
        try {
            menuItems = argsBundle.getIntegerArrayList(ARGS_DATA);
        } catch (ArrayIndexOutOfBoundsException e) {
            SearchLog.error(TAG, "ArrayIndexOutOfBoundsException");
        }
        Object indexObjectObj = argsBundle.getSerializable(INDEX_OBJECT);
        if (indexObjectObj instanceof IndexableObject) {
            indexObject = (IndexableObject) indexObjectObj;
        }
        // A missing key yields false.
        servicePa = argsBundle.getBoolean(SERVICE_PA_FLAG, false);
        deviceFlag = PcModeUtil.isBasicMode();
    }

    /**
     * Returns row padding for the large-font height: 12dp at a font scale of exactly 2.0, 16dp at
     * exactly 3.2 and 10dp at any other scale, so 1.75 or 2.5 both give 10dp. initChildViews adds
     * it twice.
     */
    private int getItemPadding() {
        float fontScale = UiUtil.getFontScale();
        SearchLog.info(TAG, "getItemPadding=" + "textSizeScale=" + fontScale);
        if (fontScale == MIDDLE_FONTSCALE) {
            return UiUtil.getDimensionPixelSize(R.dimen.ui_12_dp);
        } else if (fontScale == LARGEST_FONTSCALE) {
            return UiUtil.getDimensionPixelSize(R.dimen.ui_16_dp);
        } else {
            return UiUtil.getDimensionPixelSize(R.dimen.ui_10_dp);
        }
    }

    /**
     * Runs in two passes. The first adds the rows and derives dialogWidth from row widths, column
     * limits and screen bounds. The second sets each row's height and shrinks the width to the
     * widest text. If there is no content view, nothing is built.
     */
    @Override
    public void initChildViews() {
        int itemWidth;
        if (getContentView() == null) {
            return;
        }
        LinearLayout wrapper = getContentView().findViewById(R.id.pop_dl_wrapper);
        if (!PcModeState.isListEmpty(menuItems)) {
            if (wrapper != null) {
                int size = menuItems.size();
                itemWidth = 0;
                for (int index = 0; index < menuItems.size(); index++) {
                    int menuItemCode = menuItems.get(index);
                    boolean itemWidthTmp;
                    // Every row except the last gets a divider.
                    if (index < size - 1) {
                        itemWidthTmp = true;
                    } else {
                        itemWidthTmp = false;
                    }
                    // Example: menuItems [1, 3] adds menu type 0 with a divider and menu type 2
                    // without one; itemWidth becomes the larger of the two returned widths.
                    switch (menuItemCode) {
                        case 1:
                            itemWidth = Math.max(addMenuItem(wrapper, itemWidthTmp, 0), itemWidth);
                            break;
                        case 2:
                            itemWidth = Math.max(addMenuItem(wrapper, itemWidthTmp, 1), itemWidth);
                            break;
                        case 3:
                            itemWidth = Math.max(addMenuItem(wrapper, itemWidthTmp, 2), itemWidth);
                            break;
                        default:
                            SearchLog.info(TAG, "add empty");
                            break;
                    }
                }
            } else {
                itemWidth = 0;
            }
        } else {
            itemWidth = 0;
        }

        int colMode;
        // The lower bound is two popup columns wide.
        int minWidth = PopUtils.getPopWidth(MIN_ITEM_COUNT);
        Activity activity = PcModeState.getCurrentActivity();
        if (activity != null) {
            colMode = PcModeState.getTotalColumnCount(MAX_ITEM_COUNT, activity);
        } else {
            colMode = COLUMN_TYPE_FOUR;
        }
        // Maps total columns to popup columns: 4 stays 4, 8 becomes 6, 12 becomes 8, and any other
        // count becomes 4.
        switch (colMode) {
            case COLUMN_TYPE_FOUR:
                colMode = COLUMN_TYPE_FOUR;
                break;
            case COLUMN_TYPE_EIGHT:
                colMode = COLUMN_TYPE_SIX;
                break;
            case COLUMN_TYPE_EIGHT + COLUMN_TYPE_FOUR:
                colMode = COLUMN_TYPE_EIGHT;
                break;
            default:
                colMode = COLUMN_TYPE_FOUR;
                break;
        }
        int maxWidth = PopUtils.getPopWidth(colMode);
        StringBuilder sb = new StringBuilder();
        sb.append("minWidth=");
        sb.append(minWidth);
        sb.append(";maxWidth=");
        sb.append(maxWidth);
        sb.append(";itemWidth=");
        sb.append(itemWidth);
        SearchLog.info(TAG, sb.toString());
        ViewGroup.LayoutParams wrapperparams = wrapper.getLayoutParams();
        if (wrapperparams == null) {
            // With no layout params yet, it starts at 160dp by WRAP_CONTENT.
            wrapperparams = new ViewGroup.LayoutParams(UiUtil.getDimensionPixelSize(R.dimen.ui_160_dp),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // This starting value is replaced in each branch of the clamp below.
        int dialogWidth = wrapperparams.width;
        // On a landscape phone that is not a half-screen fold, keep the parent plus the popup
        // within the screen width.
        if (!PcModeState.isFoldHalfScreen() && !PcModeState.isTablet(getContext()) && PcModeState.isLandscape()) {
            if (getParentView() != null) {
                int parentViewWidth = getParentView().getWidth();
                int parentColummType = 0;
                Object columnType = getParentView().getTag();
                if (columnType instanceof Integer) {
                    parentColummType = (int) columnType;
                }
                int availableWidthTemp = ScreenSizeUtil.getScreenWidth();
                // When the parent's tag is the Integer 2, both the parent width and the maximum
                // are halved against the screen. Example: screen 2000, parent 1600 and itemWidth
                // 600 give 2200 > 2000, so itemWidth becomes 400; with tag 2 the parent counts as
                // 800 and the maximum becomes 1000.
                if (parentColummType == 2) {
                    parentViewWidth /= MIN_ITEM_COUNT;
                    maxWidth = availableWidthTemp / MIN_ITEM_COUNT;
                }
                if (parentViewWidth + itemWidth > availableWidthTemp) {
                    itemWidth = availableWidthTemp - parentViewWidth;
                }
            }
        }
        // Below the minimum the minimum is used; above the maximum it is the maximum less 24dp;
        // otherwise itemWidth itself. Example: minimum 300 and maximum 600 turn itemWidth 700 into
        // 600 minus 24dp.
        if (itemWidth < minWidth) {
            dialogWidth = minWidth;
            wrapperparams.width = minWidth;
        } else if (itemWidth > maxWidth) {
            dialogWidth = maxWidth - UiUtil.getDimensionPixelSize(R.dimen.ui_24_dp);
            wrapperparams.width = dialogWidth;
        } else {
            dialogWidth = itemWidth;
            wrapperparams.width = dialogWidth;
        }
        // In PC mode, shrink the dialog so it stays inside the screen on the side it opens to.
        if (PcModeState.pcMode && getParentView() != null) {
            int[] location = new int[2];
            getParentView().getLocationOnScreen(location);
            // The dialog opens to the left when the parent's x minus pcWindowLeft lies beyond half
            // the screen width. The left case subtracts 40dp and heightPx from the limit. The
            // right case measures up to the dialog's right edge, and any overflow is trimmed from
            // dialogWidth. Example: x 100, pcWindowLeft 0, width 500 and limit 550 trim the dialog
            // to 450.
            boolean isNeedShowLeft = location[0] - PcModeState.pcWindowLeft
                    > ScreenSizeUtil.getScreenWidth() / MIN_ITEM_COUNT;
            LogHelper.logBoolean("getPcDialogWidth isNeedShowLeft = ", isNeedShowLeft, TAG);
            int showWidth = dialogWidth;
            int screenWidth = 0;
            if (!isNeedShowLeft) {
                showWidth = location[0] - PcModeState.pcWindowLeft + dialogWidth;
                // In both cases the limit also subtracts columnType from the PC window width.
                screenWidth = PcModeState.pcWindowRight
                        - PcModeState.pcWindowLeft
                        - PcModeState.columnType;
            } else {
                screenWidth = PcModeState.pcWindowRight
                        - PcModeState.pcWindowLeft
                        - UiUtil.getDimensionPixelSize(R.dimen.ui_40_dp)
                        - PcModeState.heightPx
                        - PcModeState.columnType;
            }
            if (showWidth > screenWidth) {
                dialogWidth -= (showWidth - screenWidth);
            }
        }
        // Written again because the PC trim above may have reduced dialogWidth after the clamp set
        // the params.
        wrapperparams.width = dialogWidth;
        setDialogWidth(dialogWidth);
        wrapper.setLayoutParams(wrapperparams);
        wrapper.requestLayout();
        // The second pass sizes each row by its text and skips children without pop_item_text.
        if (wrapperparams.width > 0) {
            int itemMaxWidth = 0;
            int childCount = wrapper.getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View childIndexView = wrapper.getChildAt(childIndex);
                if (childIndexView == null) {
                    continue;
                }
                TextView itemTextView = childIndexView.findViewById(R.id.pop_item_text);
                if (itemTextView != null) {
                    // Forcing one line here makes maxLines 1, which skips the word-wrap estimate
                    // below.
                    if (!PcModeState.isTablet(getContext()) && !PcModeState.isFoldHalfScreen()
                            && PcModeState.isLandscape()) {
                        itemTextView.setMaxLines(1);
                    }

                    // The text space is the dialog width less 76dp; it is both the estimate's
                    // limit and the exact measure width.
                    int width = dialogWidth - UiUtil.getDimensionPixelSize(R.dimen.ui_76_dp);
                    int textWidth = width;

                    int maxLines = itemTextView.getMaxLines();
                    if (maxLines != 1) {
                        CharSequence text = itemTextView.getText();
                        if (text != null) {
                            // Only text that splits into several words on single spaces is
                            // estimated; one word keeps the full width.
                            String[] textWords = text.toString().split(" ");
                            int textWordsLength = textWords.length;
                            if (textWordsLength > 1) {
                                // Estimate the widest line when the words wrap over maxLines lines.
                                Paint paint = itemTextView.getPaint();
                                Rect rect = new Rect();
                                int textMaxWidth = 0;
                                int itemWidthTmp = textMaxWidth;
                                int countRows;
                                int countItems = 0;
                                // Greedy fill that ignores spaces: words add to a running line
                                // width, and a word that overflows closes the line before it and
                                // starts the next one. Example: width 100, words 40, 50 and 30,
                                // two lines: 40, then 90 are kept; 120 overflows, so the line max
                                // is 90 and the next line holds 30. The loop ends and textWidth is
                                // 90.
                                for (countRows = 0; countRows < maxLines; countRows += 1) {
                                    for (; countItems < textWordsLength; countItems += 1) {
                                        paint.getTextBounds(textWords[countItems], 0,
                                                textWords[countItems].length(), rect);
                                        int countItemWidth = rect.width();
                                        itemWidthTmp += countItemWidth;
                                        SearchLog.info(TAG, "tempLineWidth=" + itemWidthTmp + ";itemWidth=" + countItemWidth);
                                        if (itemWidthTmp <= width) {
                                            textMaxWidth = Math.max(textMaxWidth, itemWidthTmp);
                                        } else {
                                            if (itemWidthTmp - countItemWidth > 0 && textMaxWidth < itemWidthTmp
                                                    - countItemWidth) {
                                                textMaxWidth = itemWidthTmp - countItemWidth;
                                            }
                                            itemWidthTmp = countItemWidth;
                                            countItems += 1;
                                            break;
                                        }
                                    }
                                }
                                SearchLog.info(TAG, "tempMaxWidth=" + textMaxWidth + ";width=" + width);
                                // The last partial line counts if it is the widest and still fits.
                                if (textMaxWidth < itemWidthTmp && itemWidthTmp < width) {
                                    textMaxWidth = itemWidthTmp;
                                }
                                // Falls back to the full width when no line fitted or the estimate
                                // reached the limit.
                                if (textMaxWidth <= 0 || textMaxWidth >= width) {
                                    textMaxWidth = width;
                                }
                                textWidth = textMaxWidth;
                            }
                        }
                    }

                    if (itemMaxWidth < textWidth) {
                        itemMaxWidth = textWidth;
                    }
                    // Measuring with an exact width and an unbounded height gives the wrapped text
                    // height.
                    itemTextView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int measureItemHeight = itemTextView.getMeasuredHeight();
                    LogHelper.logInt("measureItemHeight=", measureItemHeight, TAG);
                    // PopItemView gives itself this id, and findViewById matches the view itself,
                    // so this is the row.
                    LinearLayout childLayout = childIndexView.findViewById(R.id.ll_content);
                    if (childLayout != null && childLayout.getLayoutParams() != null) {
                        int textPadding = getItemPadding();
                        int childHeight;
                        // Large fonts make the row the text height plus padding on both sides,
                        // e.g. 60px plus 2 × 12dp; otherwise the row is a fixed 56dp.
                        if (UiUtil.isLargeFont()) {
                            childHeight = measureItemHeight + textPadding * MIN_ITEM_COUNT;
                        } else {
                            childHeight = UiUtil.getDimensionPixelSize(R.dimen.ui_56_dp);
                        }
                        ViewGroup.LayoutParams childLayoutParams = childLayout.getLayoutParams();
                        childLayoutParams.height = childHeight;
                    }

                    wrapper.requestLayout();
                }
            }

            // The widest text plus 96dp is applied only when narrower than dialogWidth, so this
            // pass can only shrink the popup.
            itemWidth = itemMaxWidth + UiUtil.getDimensionPixelSize(R.dimen.ui_96_dp);
            SearchLog.info(TAG, "itemWidth= " + itemWidth + ";" + "width= " + dialogWidth);
            if (itemWidth < dialogWidth) {
                wrapperparams.width = itemWidth;
                wrapper.setLayoutParams(wrapperparams);
                wrapper.requestLayout();
                setDialogWidth(wrapperparams.width);
            }
        }
    }

    /**
     * Appends one row for menu type 0, 1 or 2 to container and returns the row's estimated width,
     * or returns 0 with nothing added. It returns 0 when indexObject is null, and for type 1 it
     * also returns 0 in PC mode or simple mode.
     */
    public final int addMenuItem(LinearLayout container, boolean hasLine, int menuType) {
        if (indexObject == null || contextRef == null) {
            return 0;
        }
        if (menuType == 1) {
            if (PcModeState.pcMode) {
                return 0;
            }
            Context context = contextRef.get();
            int simpleSettingType;
            if (context == null) {
                SearchLog.error("U", "getSimpleMode: context is null !");
                simpleSettingType = 0;
            } else {
                try {
                    // Simple mode holds when either the new or the older system setting equals 1;
                    // a null Context or any exception counts as not simple.
                    int simpleSetting = Settings.System.getInt(context.getContentResolver(),
                            "new_simple_mode",
                            0);
                    int oldVersionSimpleSetting = Settings.System.getInt(context.getContentResolver(), "simple mode", 0);
                    SearchLog.info("U", "getSimpleMode = "
                            + oldVersionSimpleSetting + simpleSetting);
                    simpleSettingType = (oldVersionSimpleSetting == 1 || simpleSetting == 1) ? 1 : 0;
                } catch (Exception e) {
                    SearchLog.error("U", "getSimpleMode error");
                    simpleSettingType = 0;
                }
            }
            if (simpleSettingType != 0) {
                SearchLog.info(TAG, "addMenuItem is simple mode");
                return 0;
            }
        }
        PopItemView itemView = new PopItemView(contextRef.get());
        itemView.setHasLine(hasLine);
        String menuText = "";
        // The type 0 title depends on servicePa; types 1 and 2 have fixed titles.
        switch (menuType) {
            case 0:
                if (servicePa) {
                    menuText = getContext().getString(R.string.service_card_title);
                } else {
                    menuText = getContext().getString(R.string.more_service_card_title);
                }
                break;
            case 1:
                menuText = getContext().getString(R.string.fa_main_pop_add);
                break;
            case 2:
                menuText = getContext().getString(R.string.form_manager_view_add_favorites);
                break;
            default:
                break;
        }
        itemView.setText(menuText);
        int icon;
        switch (menuType) {
            case 0:
                icon = R.drawable.ic_public_app;
                break;
            case 1:
                icon = R.drawable.ic_pop_add_to_launcher;
                break;
            case 2:
                icon = R.drawable.ic_public_favorite;
                break;
            default:
                icon = -1;
                break;
        }
        itemView.setItemIcon(icon);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        container.addView(itemView);
        // The listener receives this dialog and the menu type of the row.
        itemView.setClickListener(new MenuItemClickListener(this, menuType));
        // Read after setText, so the width reflects this row's title.
        return itemView.getItemWidth();
    }

    public void setQueryWord(String queryWord) {
        this.queryWord = queryWord;
    }
}

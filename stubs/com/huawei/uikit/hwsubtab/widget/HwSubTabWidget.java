/*
 * Stand-in for the vendor UI widget kit's HwSubTabWidget (com.huawei.uikit.hwsubtab), which no registry
 * serves: a LinearLayout holding a row of text tabs (in a HwSubTabViewContainer). A tap selects a tab and
 * tells the tab's own listener and the widget's listener; the selection indicator can also follow a pager
 * as it scrolls.
 */
package com.huawei.uikit.hwsubtab.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class HwSubTabWidget extends LinearLayout {
    /**
     * Appearance in which the selection indicator follows the pager while it scrolls.
     */
    private static final int APPEARANCE_SLIDING_INDICATOR = 1;

    private static final String CONTAINER_ID_NAME = "hwsubtab_view_container";

    /**
     * Told when a tab of the widget is selected, unselected or selected again.
     */
    public interface OnSubTabChangeListener {
        void onSubTabSelected(HwSubTab subTab);

        void onSubTabUnselected(HwSubTab subTab);

        void onSubTabReselected(HwSubTab subTab);
    }

    private final List<HwSubTab> subTabs = new ArrayList<>();
    private final HwSubTabViewContainer container;
    private final int tabPadding;
    private final int selectedColor;
    private final int normalColor;
    private OnSubTabChangeListener changeListener;
    private int selectedPosition = -1;
    private boolean subTabClicked;
    private boolean viewPagerScroll;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f,
            getResources().getDisplayMetrics()));
        TypedArray array = context.obtainStyledAttributes(
            new int[] {android.R.attr.colorAccent, android.R.attr.textColorSecondary});
        selectedColor = array.getColor(0, 0xFF007DFF);
        normalColor = array.getColor(1, 0x99000000);
        array.recycle();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        container = new HwSubTabViewContainer(context);
        int containerId = getResources().getIdentifier(CONTAINER_ID_NAME, "id", context.getPackageName());
        if (containerId != 0) {
            container.setId(containerId);
        }
        content.addView(container, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Creates a tab with the text; it shows once added.
     *
     * @param text the tab text
     * @return the tab
     */
    public HwSubTab newSubTab(CharSequence text) {
        return new HwSubTab(text);
    }

    /**
     * Adds the tab at the end.
     *
     * @param subTab the tab
     * @param isSelected whether it becomes the selected tab (its listeners are told)
     */
    public void addSubTab(HwSubTab subTab, boolean isSelected) {
        if (subTab == null) {
            return;
        }
        subTab.setPosition(subTabs.size());
        subTabs.add(subTab);
        TextView tabView = new TextView(getContext());
        tabView.setText(subTab.getText());
        tabView.setGravity(Gravity.CENTER);
        tabView.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
        tabView.setOnClickListener(view -> {
            subTabClicked = true;
            selectSubTab(subTab);
        });
        container.getTabStrip().addView(tabView,
            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        showSelected(selectedPosition);
        if (isSelected) {
            selectSubTab(subTab);
        }
    }

    public void removeAllSubTabs() {
        for (HwSubTab subTab : subTabs) {
            subTab.setPosition(-1);
        }
        subTabs.clear();
        container.getTabStrip().removeAllViews();
        selectedPosition = -1;
    }

    public HwSubTab getSubTabAt(int position) {
        return position >= 0 && position < subTabs.size() ? subTabs.get(position) : null;
    }

    /**
     * The view that shows the tab at the position.
     *
     * @param position the position
     * @return the view, or null
     */
    public View getSubTabViewAt(int position) {
        return container.getTabStrip().getChildAt(position);
    }

    /**
     * Shows the tab at the position as selected, without telling any listener.
     *
     * @param position the position
     */
    public void setSubTabSelected(int position) {
        if (position < 0 || position >= subTabs.size()) {
            return;
        }
        selectedPosition = position;
        showSelected(position);
    }

    public boolean isSubTabClicked() {
        return subTabClicked;
    }

    public void setSubTabClicked(boolean isClicked) {
        subTabClicked = isClicked;
    }

    /**
     * While a pager scroll drives the indicator, it stays where setSubTabScrollingOffsets puts it; after that
     * it goes back under the selected tab.
     *
     * @param isScroll whether a pager scroll drives the indicator
     */
    public void setIsViewPagerScroll(boolean isScroll) {
        viewPagerScroll = isScroll;
        if (!isScroll) {
            container.getTabStrip().setIndicator(Math.max(0, selectedPosition), 0.0f);
        }
    }

    /**
     * Moves the indicator offset of the way from the tab at the position to the next one.
     *
     * @param position the position
     * @param offset 0 to 1
     */
    public void setSubTabScrollingOffsets(int position, float offset) {
        if (viewPagerScroll) {
            container.getTabStrip().setIndicator(position, offset);
        }
    }

    /**
     * The look of the widget; this one has an indicator that follows the pager (1).
     *
     * @return the appearance
     */
    public int getSubTabAppearance() {
        return APPEARANCE_SLIDING_INDICATOR;
    }

    public void setOnSubTabChangeListener(OnSubTabChangeListener listener) {
        changeListener = listener;
    }

    private void selectSubTab(HwSubTab subTab) {
        HwSubTab previous = getSubTabAt(selectedPosition);
        FragmentActivity activity = findFragmentActivity(getContext());
        FragmentTransaction transaction = activity == null ? null
            : activity.getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
        if (previous == subTab) {
            if (subTab.getCallback() != null) {
                subTab.getCallback().onSubTabReselected(subTab, transaction);
            }
            if (changeListener != null) {
                changeListener.onSubTabReselected(subTab);
            }
        } else {
            setSubTabSelected(subTab.getPosition());
            if (previous != null) {
                if (previous.getCallback() != null) {
                    previous.getCallback().onSubTabUnselected(previous, transaction);
                }
                if (changeListener != null) {
                    changeListener.onSubTabUnselected(previous);
                }
            }
            if (subTab.getCallback() != null) {
                subTab.getCallback().onSubTabSelected(subTab, transaction);
            }
            if (changeListener != null) {
                changeListener.onSubTabSelected(subTab);
            }
        }
        if (transaction != null && !transaction.isEmpty()) {
            transaction.commit();
        }
    }

    private void showSelected(int position) {
        HwSubTabViewContainer.SlidingTabStrip strip = container.getTabStrip();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            boolean selected = i == position;
            child.setSelected(selected);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? selectedColor : normalColor);
                ((TextView) child).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        if (position >= 0 && !viewPagerScroll) {
            strip.setIndicator(position, 0.0f);
            container.scrollToTab(position);
        }
    }

    private static FragmentActivity findFragmentActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        return current instanceof FragmentActivity ? (FragmentActivity) current : null;
    }
}

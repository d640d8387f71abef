/*
 * Base layout for search result cards: a RelativeLayout that is its own click listener, sets a
 * rounded card background and stores the item given to setup. Subclasses call setChildViewPadding
 * for horizontal padding chosen by card type and PC mode, setTitleHighlightColor for titles with
 * the keyword highlighted, and super.onClick to drop clicks arriving within 500 ms of the last
 * accepted one. The divider is shown by setup and showItemBottomLine and hidden by
 * hidItemBottomLine; all three do nothing until a subclass assigns mDivider.
 */
package com.huawei.ohos.melnenix.search.view.itemview;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ability.awareness.CommonUtil;
import app.pc.core.DrawableIds;
import app.search.model.BaseSearchItem;
import app.log.SearchLog;
import app.melnenix.util.PcModeState;
import app.melnenix.util.UiUtil;

import com.huawei.ohos.melnenix.search.view.metaservice.SearchMetaServiceItemView;
import com.huawei.ohos.famanager.search.view.itemview.SearchFaServiceItemView;

public class SearchBaseItemView extends RelativeLayout implements View.OnClickListener {
  private static final String TAG = "SBIV ";

  public static final int ERROR_NUM = -1;

  // 快速点击的时间间隔
  public static final int TWICE_CLICK_MIN_INTERVAL = 500;

  /**
   * Null until a subclass assigns it; every divider method checks for that.
   */
  public View mDivider;

  public BaseSearchItem mSuggestionData;

  /**
   * Starts at 0, so the first click is always accepted.
   */
  private long mLastClickTime;

  public SearchBaseItemView(Context context) {
    this(context, null);
  }

  public SearchBaseItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SearchBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public SearchBaseItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setOnClickListener(this);
    setBackground(getContext().getDrawable(DrawableIds.hwlistdrawable_round_rectangle_card_bg));
  }

  private void setItemPaddingLeftAndRight(View view, int paddingDp) {
    // Top and bottom padding are reset to 0, replacing any vertical padding the view had.
    view.setPadding(
        UiUtil.dpToPx(CommonUtil.getProviderContext(), paddingDp),
        0,
        UiUtil.dpToPx(CommonUtil.getProviderContext(), paddingDp),
        0);
  }

  public void hidItemBottomLine() {
    if (mDivider != null) {
      mDivider.setVisibility(GONE);
    }
  }

  /**
   * 防止快速点击，500毫秒内只响应一次点击</br>
   * 重写方法需在第一行调用此方法
   */
  @Override
  public void onClick(View v) {
    long currentTime = System.currentTimeMillis();
    // Only accepted clicks move the timestamp; e.g. accepted at 1000 ms, a click at 1300 is
    // dropped (300 < 500) and one at 1600 is accepted. The method returns nothing, so an override
    // cannot tell from the call that its click was dropped.
    if (currentTime - mLastClickTime < TWICE_CLICK_MIN_INTERVAL) {
      SearchLog.info(TAG, "Fast Click");
      return;
    }
    mLastClickTime = System.currentTimeMillis();
  }

  public void setChildViewPadding(View view) {
    if (view == null) {
      return;
    }
    if (!PcModeState.pcMode) {
      // 非PC模式下，除FA服务卡片外左右边距均为9
      if (this instanceof SearchFaServiceItemView) {
        setItemPaddingLeftAndRight(view, 16);
      } else {
        setItemPaddingLeftAndRight(view, 9);
      }
    } else {
      // In PC mode types not listed below keep their padding and only log; media cards get 9 dp in
      // both modes.
      if (this instanceof SearchFaServiceItemView) {
        setItemPaddingLeftAndRight(view, 16);
      } else if (this instanceof SearchMetaServiceItemView) {
        setItemPaddingLeftAndRight(view, 10);
      } else if (this instanceof SearchWeatherServiceItemView) {
        setItemPaddingLeftAndRight(view, 9);
      } else if (this instanceof MediaServiceItemView || this instanceof FinanceServiceItemView) {
        setItemPaddingLeftAndRight(view, 9);
      } else {
        SearchLog.info(TAG, "SearchBaseItemView no match it");
      }
    }
  }

  public void setTitleHighlightColor(TextView view, String title, String keyword) {
    // Empty titles hide the view; a null highlight result falls back to the plain title.
    if (UiUtil.isEmptyString(title)) {
      view.setVisibility(GONE);
      return;
    } else {
      view.setVisibility(VISIBLE);
    }
    SpannableString spannableString = CommonUtil.highlightKeyword(title, keyword, getContext());
    view.setText(spannableString != null ? spannableString : title);
  }

  public void setup(String keyword, BaseSearchItem item) {
    // Setup always shows the divider again, so hidItemBottomLine must be called after setup to
    // stick.
    mSuggestionData = item;
    if (mDivider != null) {
      mDivider.setVisibility(VISIBLE);
    }
  }

  public void showItemBottomLine() {
    if (mDivider != null) {
      mDivider.setVisibility(VISIBLE);
    }
  }
}

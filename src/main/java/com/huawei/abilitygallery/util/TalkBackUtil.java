/*
 * Builds spoken text for a screen reader during form dragging and in the form manager, and adjusts
 * how views expose themselves to accessibility services. The announce, hover and set-view methods
 * each call isTalkBackDisabled first and return early when it reports true. Spoken messages go
 * through a DragViewStateAnnouncer created for the target view and kept in one static field, so
 * each announceFirstDrag or announceSpecificMsg call replaces the previous announcer. Grid text
 * comes from a zero-based position and offset, which getQuantityArray and the getDropOnScreen
 * overloads turn into one-based numbers through plural resources. The delegate factories return
 * AccessibilityDelegates that rewrite node info whenever the framework initializes it.
 */
package com.huawei.abilitygallery.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import app.common.support.AccessibilityEventRunnable;
import app.form.drag.DragViewState;
import ability.resource.StringIds;
import ability.resource.StringResources;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

import java.util.Locale;

/**
 * Tools Class
 *
 */
public class TalkBackUtil {
    private static final String TAG = "TalkBackUtil";

    /**
     * Passed as the first format argument of the enter_form_manager_desc title, with the item
     * count as the second.
     */
    private static final String DEFALT_FIRST_ITEM = "1";

    /**
     * Length of the getQuantityArray result: index 0 holds the row text and index 1 holds the
     * column text.
     */
    private static final int POSITION_ARRAY = 2;

    /**
     * Delay in milliseconds before the hover AccessibilityEventRunnable runs on the view's queue.
     */
    private static final int VIEW_HOVER_ENTER_TIMEOUT = 100;

    /**
     * Dimension codes matched by getCardNameByDimension; any other value yields an empty name.
     */
    private static final int FORM_DIMENSION_1X2 = 1;

    private static final int FORM_DIMENSION_2X2 = 2;

    private static final int FORM_DIMENSION_2X4 = 3;

    private static final int FORM_DIMENSION_4X4 = 4;

    /**
     * A position of -1 together with an offset of -1 makes announceOnMyAdded skip the completion
     * announcement.
     */
    private static final int DRAG_OVER_X = -1;

    private static final int DRAG_OVER_Y = -1;

    /**
     * Shared by announceFirstDrag and announceSpecificMsg; each call overwrites it, and it can
     * hold null when createFor returns null.
     */
    private static DragViewStateAnnouncer mDragViewStateAnnouncer;

    private TalkBackUtil() {
    }

    /**
     * Read Who Is Dragged
     *
     * @param context context
     * @param dragView dragView
     */
    public static void announceFirstDrag(Context context, View dragView) {
        boolean isTalkbackDisabled = isTalkBackDisabled(context);
        if (isTalkbackDisabled) {
            FaLog.error(TAG, "TalkBackUtil announceFirstDrag isTalkbackEnabled is false");
            return;
        }

        if (dragView == null) {
            FaLog.error(TAG, "TalkBackUtil announceFirstDrag dragView is null");
            return;
        }

        // createFor may return null, which is why the field is checked before announce is called.
        TalkBackUtil.mDragViewStateAnnouncer = DragViewStateAnnouncer.createFor(dragView);
        // The resource text is passed through String.format with no arguments, so it must contain
        // no placeholder that needs one.
        String prefix = String.format(Locale.ROOT, context.getString(StringResources.dragged_one_fa));
        if (TalkBackUtil.mDragViewStateAnnouncer != null) {
            TalkBackUtil.mDragViewStateAnnouncer.announce(context, prefix);
        }
    }

    /**
     * Read Form Manager Title
     *
     * @param context context
     * @param formContainer formContainer
     * @param fromActivity fromActivity
     */
    public static void announceFormManagerTitle(final Context context, final FormManagerContainer formContainer,
                                                final Activity fromActivity) {
        // The method returns early exactly when touch exploration is disabled.
        boolean isTalkbackDisabled = isTalkBackDisabled(context);
        if (isTalkbackDisabled) {
            FaLog.info(TAG, "TalkBackUtil announceFormManagerTitle isTalkBackEnabled is false or formContainer is null");
            return;
        }

        if (formContainer == null) {
            FaLog.error(TAG, "TalkBackUtil announceFormManagerTitle formContainer is null");
            return;
        }

        // The title is built on the next layout pass, once the container has content to count.
        formContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (formContainer != null) {
                    // Removing the listener on its first call makes the title be set or spoken
                    // once, not on every later layout.
                    formContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (context == null) {
                    FaLog.error(TAG, "TalkBackUtil announceFormManagerTitle context is null");
                    return;
                }
                int fasSize = formContainer.getFaDetailsArrayListSize();
                String titleString;
                // With 0 items the plain enter_form_manager text is used; with 5 items the desc
                // template is formatted with "1" and "5".
                if (fasSize == 0) {
                    titleString = context.getResources().getString(StringResources.enter_form_manager);
                } else {
                    titleString = String.format(Locale.ROOT,
                            context.getResources().getString(StringResources.enter_form_manager_desc),
                            DEFALT_FIRST_ITEM,
                            fasSize + "");
                }

                // Without an activity the title is spoken through the container view, and
                // announceSpecificMsg replaces the shared announcer; with one, it becomes the
                // activity's title.
                if (fromActivity == null) {
                    FaLog.info(TAG, "TalkBackUtil announceFormManagerTitle fromActivity is null");
                    TalkBackUtil.announceSpecificMsg(context, formContainer, titleString);
                } else {
                    fromActivity.setTitle(titleString);
                }
            }
        });
    }

    /**
     * The Accessibility complete drag
     *
     * @param context context
     * @param cardName card name
     * @param dragObject drag object params
     */
    public static void announceOnMyAdded(Context context, String cardName, DragViewState dragObject) {
        boolean isTalkBackDisabled = isTalkBackDisabled(context);
        if (isTalkBackDisabled || TextUtils.isEmpty(cardName) || dragObject == null) {
            FaLog.error(TAG, "announceMoveOnMyAdded isTalkbackEnabled is false"
                    + " or cardName is null or empty or dragObject is null");
            return;
        }

        // Example: position 3 with offset -1 gives true and the completion is announced; position
        // -1 with offset -1 gives false.
        boolean isNotOnHomeScreen = (dragObject.position != DRAG_OVER_X) || (dragObject.offset != DRAG_OVER_Y);
        // Uses the announcer carried by the drag state, not the shared static field.
        if (isNotOnHomeScreen && dragObject.announcer != null) {
            dragObject.announcer.completeAction(context, cardName);
        }
    }

    /**
     * Announce a specific message through the given view
     *
     * @param context context
     * @param announceView announceView
     * @param announceMsg announceMsg
     */
    public static void announceSpecificMsg(Context context, View announceView, String announceMsg) {
        boolean isTalkBackDisabled = isTalkBackDisabled(context);
        if (isTalkBackDisabled) {
            FaLog.error(TAG, "TalkBackUtil announceSpecificMsg isTalkbackEnabled is false");
            return;
        }

        if (announceView == null) {
            FaLog.error(TAG, "TalkBackUtil announceSpecificMsg announceView is null");
            return;
        }

        if (TextUtils.isEmpty(announceMsg)) {
            FaLog.error(TAG, "TalkBackUtil announceSpecificMsg announceMsg is null");
            return;
        }

        // Replaces the shared announcer, just as announceFirstDrag does.
        TalkBackUtil.mDragViewStateAnnouncer = DragViewStateAnnouncer.createFor(announceView);
        if (TalkBackUtil.mDragViewStateAnnouncer != null) {
            TalkBackUtil.mDragViewStateAnnouncer.announce(context, announceMsg);
        }
    }

    /**
     * Get cardName by different dimension
     *
     * @param context context
     * @param dimension dimension
     * @return String
     */
    public static String getCardNameByDimension(Context context, int dimension) {
        if (context == null) {
            FaLog.error(TAG, "getCardNameByDimension context is null");
            return "";
        }

        String carName;
        // Example: dimension 3 maps to the medium_dimension_card string. The empty result for an
        // unknown code or a null context lets callers reject it with TextUtils.isEmpty.
        switch (dimension) {
            case FORM_DIMENSION_1X2:
                carName = context.getResources().getString(StringResources.micro_dimension_card);
                break;
            case FORM_DIMENSION_2X2:
                carName = context.getResources().getString(StringResources.small_dimension_card);
                break;
            case FORM_DIMENSION_2X4:
                carName = context.getResources().getString(StringResources.medium_dimension_card);
                break;
            case FORM_DIMENSION_4X4:
                carName = context.getResources().getString(StringResources.big_dimension_card);
                break;
            default:
                FaLog.error(TAG, "getCardNameByDimension dimension is illegal");
                return "";
        }
        return carName;
    }

    private static String getDropOnScreen(Context context, String cardName, int x, int y) {
        // Any negative coordinate, including the -1 off-grid marker, yields an empty string.
        if (context == null || TextUtils.isEmpty(cardName) || x < 0 || y < 0) {
            FaLog.error(TAG, "TalkBackUtil getDropOnScreen context is null"
                    + " or cardName is null or empty or x,y is illegal");
            return "";
        }

        // The plural form is chosen by x. x and y are shifted to 1-based, like getQuantityArray,
        // which adds one to each.
        String template = context.getResources().getQuantityString(StringIds.dropped_on_screen_row_column, x + 1,
                cardName, x + 1, y + 1);
        // Example: x 0 and y 2 select the plural form for 1 and fill in cardName, 1 and 3.
        return template;
    }

    /**
     * Get Move Description
     *
     * @param context context
     * @param dragObject drag object params
     * @return String
     */
    public static String getMoveDescription(Context context, DragViewState dragObject) {
        if (context == null || dragObject == null) {
            FaLog.error(TAG, "TalkBackUtil getMoveDescription context is null or dragObject is null");
            return "";
        }

        // Example: position 2 with offset 0 yields row text built with quantity 1 and column text
        // built with quantity 3.
        String[] quantityArrayString = getQuantityArray(context, dragObject.position, dragObject.offset);
        // getQuantityArray returns null entries on bad input, so this check turns that case into
        // an empty description.
        if (!isValidArray(quantityArrayString)) {
            return "";
        }

        // The row text from index 0 is the first argument and the column text from index 1 is the
        // second.
        return String.format(Locale.ROOT, context.getResources().getString(StringResources.long_press_item_moving),
                quantityArrayString[0], quantityArrayString[1]);
    }

    /**
     * Get Quantity Array base on position
     *
     * @param context context
     * @param x x is position
     * @param y y is offset
     * @return String[]
     */
    public static String[] getQuantityArray(Context context, int x, int y) {
        // The array is allocated before validation, so invalid input returns two null entries
        // rather than a null array.
        String[] showStringArray = new String[POSITION_ARRAY];
        if (context == null || x < 0 || y < 0) {
            FaLog.error(TAG, "TalkBackUtil getQuantityArray context is null or x,y is illegal");
            return showStringArray;
        }

        int descriptionRow = StringIds.long_press_item_moving_row;
        int descriptionColumn = StringIds.long_press_item_moving_column;

        // The row comes from y (offset) and the column from x (position). Each is shifted to
        // one-based and serves as both the plural quantity and the format argument.
        showStringArray[0] = context.getResources().getQuantityString(descriptionRow, y + 1, y + 1);
        showStringArray[1] = context.getResources().getQuantityString(descriptionColumn, x + 1, x + 1);
        return showStringArray;
    }

    /**
     * Handle Accessibility HoverEvent
     *
     * @param context context
     * @param view TalkBack Target
     */
    public static void handleAccessibilityHoverEvent(Context context, View view) {
        boolean isTalkBackDisabled = isTalkBackDisabled(context);
        if (isTalkBackDisabled || view == null) {
            FaLog.error(TAG, "TalkBackUtil handleAccessibilityHoverEvent isTalkbackEnabled is false"
                    + " or view is null");
            return;
        }

        AccessibilityEventRunnable accessibilityEventRunnable = new AccessibilityEventRunnable(view);
        // The runnable runs on the view's message queue after VIEW_HOVER_ENTER_TIMEOUT, not
        // immediately.
        view.postDelayed(accessibilityEventRunnable, VIEW_HOVER_ENTER_TIMEOUT);
    }

    /**
     * Is Talk Back Disabled
     *
     * @param context context
     * @return boolean
     */
    public static boolean isTalkBackDisabled(Context context) {
        if (context == null) {
            FaLog.error(TAG, "TalkBackUtil isTalkBackDisabled context is null");
            return true;
        }

        // A null context or a service that is not an AccessibilityManager counts as disabled, so
        // callers skip their work.
        Object accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager instanceof AccessibilityManager) {
            // Only touch exploration is checked, not whether accessibility is enabled in general.
            return !((AccessibilityManager) accessibilityManager).isTouchExplorationEnabled();
        }
        return true;
    }

    /**
     * Is the Array Valid
     *
     * @param readAnnounceStr ReadAnnounceStrings
     * @return boolean
     */
    public static boolean isValidArray(String[] readAnnounceStr) {
        if (readAnnounceStr == null) {
            return false;
        }

        if (readAnnounceStr.length == 0) {
            return false;
        }

        // A single null or empty entry fails the array; for example, {"row 1", ""} returns false.
        for (int i = 0; i < readAnnounceStr.length; i++) {
            if (TextUtils.isEmpty(readAnnounceStr[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Populate For Click
     *
     * @param announce Event Description
     * @return AccessibilityDelegate
     */
    public static View.AccessibilityDelegate populateForClick(final String announce) {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // The superclass fills in the default node info first, and the override then
                // builds on it.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(true);
                // Exposes a click action whose label is the given announce text.
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,
                        announce));
            }
        };
    }

    /**
     * Remove the click announcement
     *
     * @return AccessibilityDelegate
     */
    public static View.AccessibilityDelegate removeClickAnnounce() {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Both the flag and the action are cleared for click and for long click, so the
                // node offers neither.
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
            }
        };
    }

    /**
     * Set every View Accessibility
     *
     * @param context context
     * @param parentView parentView
     */
    public static void setViewAccessibility(Context context, ViewGroup parentView) {
        boolean isTalkBackDisabled = isTalkBackDisabled(context);
        if (isTalkBackDisabled) {
            FaLog.info(TAG, "TalkBackUtil setViewAccessibility isTalkbackEnabled is false");
            return;
        }
        // AUTO lets the system decide for each direct child, and it reverses what
        // setViewNoAccessibility applies.
        setViewAccessibilityMode(parentView, View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    private static void setViewAccessibilityMode(ViewGroup parentView, int mode) {
        if (parentView == null) {
            FaLog.error(TAG, "TalkBackUtil setViewAccessibilityMode view is null");
            return;
        }

        // Only direct children are changed; the parent keeps its own setting, and deeper views
        // follow their child's mode.
        int childCount = parentView.getChildCount();
        for (int loop = 0; loop < childCount; loop++) {
            View child = parentView.getChildAt(loop);
            // Null children are skipped, so a sparse child list does not throw.
            if (child != null) {
                child.setImportantForAccessibility(mode);
            }
        }
    }

    /**
     * Set every View No Accessibility
     *
     * @param context context
     * @param parentView parentView
     */
    public static void setViewNoAccessibility(Context context, ViewGroup parentView) {
        boolean isTalkBackDisabled = isTalkBackDisabled(context);
        if (isTalkBackDisabled) {
            FaLog.info(TAG, "TalkBackUtil setViewNoAccessibility isTalkbackEnabled is false");
            return;
        }
        // NO_HIDE_DESCENDANTS removes each direct child and everything under it from the
        // accessibility tree.
        setViewAccessibilityMode(parentView, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /**
     * Announce the view as a button
     *
     * @return AccessibilityDelegate
     */
    public static View.AccessibilityDelegate weightButtonTypeAnnounce() {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reporting the Button class name makes accessibility services treat the node as a
                // button, whatever the view's real class.
                info.setClassName(Button.class.getName());
            }
        };
    }

    /**
     * Get DropOnScreen
     *
     * @param context context
     * @param cardName carName
     * @param dragObject drap View params
     * @return String for announce
     */
    public static String getDropOnScreen(Context context, String cardName, DragViewState dragObject) {
        if (context == null || TextUtils.isEmpty(cardName) || dragObject == null) {
            FaLog.error(TAG, "TalkBackUtil getDropOnScreen context is null"
                    + " or carName is null or empty or dragObject is null");
            return "";
        }

        // The drag position is passed as x and the offset as y, so the plural form follows the
        // position.
        String dropInformation = TalkBackUtil.getDropOnScreen(context, cardName,
                dragObject.position, dragObject.offset);
        if (TextUtils.isEmpty(dropInformation)) {
            return "";
        }
        return dropInformation;
    }
}

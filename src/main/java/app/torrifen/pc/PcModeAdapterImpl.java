/*
 * Adapts activity launches, themes, windows, dialogs and column layouts for PC mode. Every public
 * method except putPcWindowExtras and startPcActivity first checks DeviceManagerUtil.isPcMode and
 * leaves phone behaviour alone when it is false. Three static class-name tables decide which
 * activities get a PC theme, which launches are redirected and which windows get shadow margins.
 * adaptStartActivity rewrites matching intents and passes them to startPcActivity. startPcActivity
 * computes launch bounds on the PC display, copies them into the intent through putPcWindowExtras,
 * and starts the activity.
 */
package app.torrifen.pc;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.StyleRes;

import app.pc.listeners.RoundOutlineProvider;

import com.huawei.abilitygallery.ui.AbilityGalleryActivity;
import com.huawei.abilitygallery.ui.ClassificationSecondaryActivity;
import com.huawei.abilitygallery.ui.FormManagerActivity;
import com.huawei.abilitygallery.ui.PrivacyConfirmActivity;
import com.huawei.abilitygallery.ui.RecentlyUseActivity;
import com.huawei.abilitygallery.ui.RunningPermissionsActivity;
import com.huawei.abilitygallery.ui.ServiceFromAppActivity;
import com.huawei.abilitygallery.ui.pc.PcAbilityGalleryActivity;
import com.huawei.abilitygallery.ui.pc.PcClassificationSecondaryActivity;
import com.huawei.abilitygallery.ui.pc.PcFormManagerActivity;
import com.huawei.abilitygallery.ui.pc.PcPrivacyConfirmActivity;
import com.huawei.abilitygallery.ui.pc.PcRecentlyUseActivity;
import com.huawei.abilitygallery.ui.pc.PcRunningPermissionsActivity;
import com.huawei.abilitygallery.ui.pc.PcServiceFromAppActivity;
import com.huawei.abilitygallery.ui.pc.PcSettingsAboutActivity;
import com.huawei.abilitygallery.ui.pc.PcSettingsActivity;
import com.huawei.abilitygallery.ui.pc.PcWindowCloseReceiver;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PcShadowUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.android.content.IntentExEx;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Pc模式适配实现类
 */
public class PcModeAdapterImpl implements PcModeAdapter {
    private static final String TAG = "PcModeAdapter";
    /**
     * Maps PC activity class names to the style resource used in PC mode. Only PC variants are
     * keys, so a phone activity name gets no theme.
     */
    public static final Map<String, Integer> themeStyles = new HashMap<>();
    /**
     * pc适配类名
     */
    public static final Set<String> adaptedActivities = new HashSet<>();
    public static final Set<String> pcActivities = new HashSet<>();
    /**
     * Six PC activities whose windows get a shadow background and whose column layout is shrunk by
     * the shadow margins. The running-permissions and settings activities are not in it.
     */
    public static final Set<String> shadowActivities = new HashSet<>();
    /**
     * Pixel offsets that startPcActivity adds to the left, top, right and bottom launch edges, in
     * that order, when PcThemeActivityFilter matches.
     */
    public static final int[] boundsAdjustments = {0, 0, -2, 2};
    /**
     * Shared with PcWindowLifecycleCallback, which creates it on the first activity and
     * unregisters and nulls it after the last one.
     */
    public PcWindowCloseReceiver closeReceiver = null;

    static {
        // Six screens use the no-title-bar style, while running-permissions and the two settings
        // screens get their own styles.
        themeStyles.put(PcPrivacyConfirmActivity.class.getName(), StyleRes.PcNoTitleBarActivityStyle);
        themeStyles.put(PcAbilityGalleryActivity.class.getName(), StyleRes.PcNoTitleBarActivityStyle);
        themeStyles.put(PcFormManagerActivity.class.getName(), StyleRes.PcNoTitleBarActivityStyle);
        themeStyles.put(PcClassificationSecondaryActivity.class.getName(), StyleRes.PcNoTitleBarActivityStyle);
        themeStyles.put(PcRecentlyUseActivity.class.getName(), StyleRes.PcNoTitleBarActivityStyle);
        themeStyles.put(PcServiceFromAppActivity.class.getName(), StyleRes.PcNoTitleBarActivityStyle);
        themeStyles.put(PcRunningPermissionsActivity.class.getName(), StyleRes.RunningPermissionsActivity_Pc);
        themeStyles.put(PcSettingsAboutActivity.class.getName(), StyleRes.SettingsAboutStyle_Pc);
        themeStyles.put(PcSettingsActivity.class.getName(), StyleRes.SettingsStyle_Pc);

        // Both phone and PC class names are listed, so adaptStartActivity recognises either form
        // of a launch target.
        adaptedActivities.add(AbilityGalleryActivity.class.getName());
        adaptedActivities.add(PcAbilityGalleryActivity.class.getName());
        adaptedActivities.add(PrivacyConfirmActivity.class.getName());
        adaptedActivities.add(PcPrivacyConfirmActivity.class.getName());
        adaptedActivities.add(RunningPermissionsActivity.class.getName());
        adaptedActivities.add(PcRunningPermissionsActivity.class.getName());
        adaptedActivities.add(RecentlyUseActivity.class.getName());
        adaptedActivities.add(PcRecentlyUseActivity.class.getName());
        adaptedActivities.add(ServiceFromAppActivity.class.getName());
        adaptedActivities.add(PcServiceFromAppActivity.class.getName());
        adaptedActivities.add(PcClassificationSecondaryActivity.class.getName());
        adaptedActivities.add(ClassificationSecondaryActivity.class.getName());
        adaptedActivities.add(PcFormManagerActivity.class.getName());
        adaptedActivities.add(FormManagerActivity.class.getName());

        shadowActivities.add(PcAbilityGalleryActivity.class.getName());
        shadowActivities.add(PcClassificationSecondaryActivity.class.getName());
        shadowActivities.add(PcFormManagerActivity.class.getName());
        shadowActivities.add(PcPrivacyConfirmActivity.class.getName());
        shadowActivities.add(PcRecentlyUseActivity.class.getName());
        shadowActivities.add(PcServiceFromAppActivity.class.getName());
    }

    /**
     * 按 activity 设置 style
     *
     * @param className activity name
     * @return style id
     */
    public Optional<Integer> getThemeForActivity(String className) {
        // Returns empty outside PC mode or for names not in themeStyles. Each value put in the
        // static block is a style id, so Optional.of gets a non-null Integer.
        if (!DeviceManagerUtil.isPcMode()) {
            FaLog.info(PcModeAdapterImpl.TAG, "not run in pc mode");
            return Optional.empty();
        }
        if (themeStyles.containsKey(className)) {
            FaLog.info(PcModeAdapterImpl.TAG, "adapt theme for:" + className);
            return Optional.of(themeStyles.get(className));
        }
        return Optional.empty();
    }

    public void applyDialogStyle(@NonNull AlertDialog dialog, @NonNull Activity activity) {
        if (!DeviceManagerUtil.isPcMode()) {
            FaLog.info(PcModeAdapterImpl.TAG, "not run in pc mode");
            return;
        }
        if (dialog.getWindow() == null) {
            FaLog.error(PcModeAdapterImpl.TAG, "AlertDialog window is null");
            return;
        }
        // Applies a light 0.2 dim and a width equal to the PC window width minus the horizontal
        // shadow margins. For example, a width of 800 with 12-pixel margins on each side gives
        // 776.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.2f;
        Rect margins = PcShadowUtil.getMarginRectForShadow(dialog.getContext());
        params.width = (int) PhoneScreenUiUtil.getPcWindowWidth() - margins.left - margins.right;
        dialog.getWindow().setAttributes(params);

        // mask view
        View mask = new View(activity);
        // The mask covers the activity window in the mask colour and is clipped to the outline
        // PcShadowUtil gives for that window.
        mask.setBackgroundColor(activity.getColor(ColorIds.color_mask_color));
        mask.setOutlineProvider(PcShadowUtil.getWindowOutlineProvider(activity));
        mask.setClipToOutline(true);
        View decor = activity.getWindow().getDecorView();
        // Only a ViewGroup decor can host the mask. Otherwise the mask is never attached, but the
        // 250 ms fade-in and the dismiss listener below still run.
        if (decor instanceof ViewGroup) {
            ((ViewGroup) decor).addView(mask);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mask, "alpha", 0f, 1f);
        animator.setDuration(250L);
        animator.start();
        // A Dialog keeps a single dismiss listener, so this replaces any listener set earlier.
        // This listener is what removes the mask once the dialog closes.
        dialog.setOnDismissListener(new DialogDismissListener(activity, mask));
    }

    @NonNull
    public HwColumnSystem createColumnSystem(@NonNull Context context, int cardType) {
        HwColumnSystem columnSystem = new HwColumnSystem(context, cardType);
        // The column system is always built, but it is reconfigured only in PC mode for activities
        // in shadowActivities. The lookup uses the context's own class name, so a context wrapping
        // an activity does not match.
        if (!DeviceManagerUtil.isPcMode()) {
            return columnSystem;
        }
        if (!shadowActivities.contains(context.getClass().getName())) {
            return columnSystem;
        }
        // Width is the display width minus the horizontal margins plus a dimension adjustment, and
        // height is the display height minus the vertical margins. For example, a width of 1080,
        // margins of 24 and 24, and an adjustment of 8 give 1040.
        Rect margins = PcShadowUtil.getMarginRectForShadow(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int densityDpi = dm.widthPixels - margins.left - margins.right;
        int adjustment = context.getResources().getDimensionPixelSize(DimenRes.column_system_width_adjustment);
        columnSystem.updateConfigation(context, adjustment + densityDpi,
                dm.heightPixels - margins.top - margins.bottom, dm.density);

        return columnSystem;
    }

    @NonNull
    public Context createPcDisplayContext(@NonNull Context context) {
        // Every failure path returns the passed context unchanged. On success, the new context is
        // bound to the display id PhoneScreenUiUtil reports for PC mode.
        if (!DeviceManagerUtil.isPcMode()) {
            FaLog.info(PcModeAdapterImpl.TAG, "not run in pc mode");
            return context;
        }
        int displayId = PhoneScreenUiUtil.getPcDisplayId();
        Object object = context.getSystemService(Context.DISPLAY_SERVICE);
        if (object instanceof DisplayManager) {
            Display display = ((DisplayManager) object).getDisplay(displayId);
            if (display != null) {
                FaLog.info(PcModeAdapterImpl.TAG, "get pc mode display");
                Context pcDisplayContext = context.createDisplayContext(display);
                return (pcDisplayContext != null) ? pcDisplayContext : context;
            }
            FaLog.error(PcModeAdapterImpl.TAG, "createDisplayContext fail!");
        }
        FaLog.error(PcModeAdapterImpl.TAG, "getSystemService fail!");
        return context;
    }

    /**
     * Returns true when it has launched the intent itself on the PC display, and false when the
     * caller must start it the normal way. Every true branch changes the passed intent, at least
     * through the extras startPcActivity writes.
     */
    public boolean adaptStartActivity(@NonNull Intent intent, @Nullable Bundle bundle, @NonNull Activity self) {
        if (!DeviceManagerUtil.isPcMode()) {
            FaLog.info(PcModeAdapterImpl.TAG, "not run in pc mode");
            return false;
        }
        FaLog.info(PcModeAdapterImpl.TAG, "adaptStartActivity");
        // The search activity is swapped for its PC variant only when the intent names both that
        // class and that package. It then starts in a freshly cleared task, with an extra marking
        // where it was started from.
        if (intent.getComponent() != null
                && "com.huawei.ohos.melnenix.search.SearchServiceActivity".equals(intent.getComponent().getClassName())
                && "com.huawei.ohos.melnenix".equals(intent.getPackage())) {
            FaLog.info(PcModeAdapterImpl.TAG, "start pc hi search");
            intent.setClassName("com.huawei.ohos.melnenix",
                    "com.huawei.ohos.melnenix.search.PcSearchServiceActivity");
            intent.putExtra("activityStartFrom", "FaCenter");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            IntentExEx.addHwFlags(intent, 0x2000000);
            startPcActivity(intent, bundle, self);
            return true;
        }
        // Wireless settings intents are matched by action, so this test comes before the
        // null-component exit. setFlags replaces any flags the caller had set.
        if (Settings.ACTION_WIRELESS_SETTINGS.equals(intent.getAction())) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startPcActivity(intent, bundle, self);
            return true;
        }
        if (intent.getComponent() == null) {
            FaLog.info(PcModeAdapterImpl.TAG, "get component fail!");
            return false;
        }
        // className keeps the original name, so a gallery intent redirected to its PC variant
        // still matches adaptedActivities through the phone name and is launched.
        String className = intent.getComponent().getClassName();
        if (AbilityGalleryActivity.class.getName().equals(className)) {
            intent.setClass(self, PcAbilityGalleryActivity.class);
        }
        if (adaptedActivities.contains(className)) {
            FaLog.info(PcModeAdapterImpl.TAG, "adapt intent for class: " + className + " in pc success");
            startPcActivity(intent, bundle, self);
            return true;
        }
        return false;
    }

    public boolean adaptWindowAppearance(@NonNull String activityName, @NonNull Window window) {
        if (!DeviceManagerUtil.isPcMode()) {
            FaLog.info(PcModeAdapterImpl.TAG, "not run in pc mode");
            return false;
        }
        FaLog.info(PcModeAdapterImpl.TAG, "adaptWindowAppearance for " + activityName);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Makes the window a full-size overlay. FLAG_NOT_TOUCH_MODAL lets touches outside it reach
        // the windows behind, and FLAG_WATCH_OUTSIDE_TOUCH delivers an ACTION_OUTSIDE event for
        // them. The decor is then clipped to a round outline, and shadowed activities also get
        // PcShadowUtil's shadow background.
        attrs.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        attrs.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        attrs.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);
        window.getDecorView().setOutlineProvider(new RoundOutlineProvider());
        window.getDecorView().setClipToOutline(true);
        if (shadowActivities.contains(activityName)) {
            PcShadowUtil.setShadowBackground(window);
        }
        return true;
    }

    /**
     * Writes the launch display id, the four window edges, the scale and the reserve value as
     * intent extras, and adds a flag through IntentExEx.addHwFlags. pcWindow must not be null, and
     * no PC-mode check is made here.
     */
    public final void putPcWindowExtras(@NonNull Intent intent, Rect pcWindow) {
        IntentExEx.addHwFlags(intent, 0x2000000);
        intent.putExtra("pc_display_id", PhoneScreenUiUtil.getPcDisplayId());
        intent.putExtra("pc_window_left", pcWindow.left);
        intent.putExtra("pc_window_top", pcWindow.top);
        intent.putExtra("pc_window_right", pcWindow.right);
        intent.putExtra("pc_window_bottom", pcWindow.bottom);
        intent.putExtra("pc_window_scale", PhoneScreenUiUtil.getPcWindowScale());
        intent.putExtra("pc_reserve_var", PhoneScreenUiUtil.getPcReserveVar());
    }

    /**
     * location needs at least two slots and receives x then y. The values are relative to the
     * window in PC mode and to the screen otherwise.
     */
    public void getPcLocation(@NonNull View v, @NonNull int[] location) {
        if (DeviceManagerUtil.isPcMode()) {
            v.getLocationInWindow(location);
        } else {
            v.getLocationOnScreen(location);
        }
    }

    /**
     * Does no PC-mode check of its own; adaptStartActivity makes that check before each call in
     * this class.
     */
    public final void startPcActivity(Intent intent, final Bundle optionsBundle, final Activity activityFrom) {
        // generate bounds
        Rect mRect = new Rect(PhoneScreenUiUtil.getPcWindowLeft(), PhoneScreenUiUtil.getPcWindowTop(),
                PhoneScreenUiUtil.getPcWindowRight(), PhoneScreenUiUtil.getPcWindowBottom());
        // Only running-permissions targets get their bounds shrunk. An intent without a component
        // drops out of the Optional chain and keeps the full PC window rect.
        if (Optional.of(intent)
                .map(Intent::getComponent)
                .map(ComponentName::getClassName)
                .filter(PcThemeActivityFilter.INSTANCE)
                .isPresent()) {
            // Shadow margins are scaled to the PC window and rounded. Left and top then move in by
            // one margin, while right and bottom move in by two margins plus boundsAdjustments.
            // For example, a window of (100, 50, 900, 650) with margins of 10 and a scale of 1.5
            // gives margins of 15 and bounds of (115, 65, 868, 622).
            Rect margins = PcShadowUtil.getMarginRectForShadow(activityFrom);
            margins.set(Math.round(margins.left * PhoneScreenUiUtil.getPcWindowScale()),
                    Math.round(margins.top * PhoneScreenUiUtil.getPcWindowScale()),
                    Math.round(margins.right * PhoneScreenUiUtil.getPcWindowScale()),
                    Math.round(margins.bottom * PhoneScreenUiUtil.getPcWindowScale()));
            mRect.set(
                    mRect.left + margins.left + boundsAdjustments[0],
                    mRect.top + margins.top + boundsAdjustments[1],
                    mRect.right - margins.right * 2 + boundsAdjustments[2],
                    mRect.bottom - margins.bottom * 2 + boundsAdjustments[3]);
        }
        // save rect to the intent
        putPcWindowExtras(intent, mRect);

        // Pins the launch to the PC display and the computed bounds. The caller's bundle is copied
        // in afterwards, so any key it shares with these options overrides them.
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(PhoneScreenUiUtil.getPcDisplayId());
        options.setLaunchBounds(mRect);
        Bundle bt = options.toBundle();
        if (optionsBundle != null) {
            bt.putAll(optionsBundle);
        }
        try {
            // A request code of -1 means no result comes back to activityFrom. Security and
            // not-found failures are only logged, so adaptStartActivity still reports the launch
            // as handled.
            activityFrom.startActivityForResult(intent, -1, bt);
        } catch (SecurityException | ActivityNotFoundException e) {
            FaLog.error(PcModeAdapterImpl.TAG, "startActivity fail with exception");
        }
    }
}

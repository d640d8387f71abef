/*
 * Wraps another Instrumentation so that activity creation can swap in a pc-specific class. When a
 * gallery activity, or a form manager activity started from search, is launched, newActivity first
 * refreshes the pc-mode state from the intent. It then asks toPcAdaptation for a pc variant if pc
 * mode is on. Otherwise it uses the activity built by the wrapped instrumentation.
 */
package app.pc.adapter;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.BadParcelableException;

import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapterImpl;

import com.huawei.abilitygallery.ui.AbilityGalleryActivity;
import com.huawei.abilitygallery.ui.pc.PcAbilityGalleryActivity;
import com.huawei.abilitygallery.ui.pc.PcFormManagerActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.Objects;
import java.util.Optional;

/**
 * pc 侧的activity 适配
 *
 */
public class PcInstrumentationAdapter extends Instrumentation {
    private static final String TAG = "PcModeAdapter";

    /**
     * Joined to a requested class's simple name, so AbilityGalleryActivity becomes
     * com.huawei.abilitygallery.ui.pc.PcAbilityGalleryActivity.
     */
    private static final String PC_PREFIX = "com.huawei.abilitygallery.ui.pc.Pc";

    /**
     * Wrapped instrumentation whose newActivity result is returned whenever toPcAdaptation gives
     * empty.
     */
    public final Instrumentation base;

    public PcInstrumentationAdapter(Instrumentation base) {
        this.base = base;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // Throws NullPointerException before any work if no adapter is held; the value itself is
        // not used further.
        Objects.requireNonNull((PcModeAdapterImpl) PcAdapterHolder.ADAPTER);
        FaLog.info(TAG, "adapt activity:" + className);
        // a PcFormManagerActivity started from search also re-checks the pc mode
        boolean hasFromSpeech = false;
        // Unparceling the extras can throw BadParcelableException; catching it lets the launch go
        // on with hasFromSpeech still false.
        try {
            if (PcFormManagerActivity.class.getName().equals(className)
                    && intent.hasExtra("activityStartFrom")) {
                hasFromSpeech =
                        "FaSearch".equals(intent.getStringExtra("activityStartFrom"));
            }
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "BadParcelableException when get activity start from.");
        }

        if (AbilityGalleryActivity.class.getName().equals(className)
                || PcAbilityGalleryActivity.class.getName().equals(className)
                || hasFromSpeech) {
            // A non-zero display id means pc mode; reading it before and after parsePcParams lets
            // the old and new states be compared.
            boolean isPcMode = PhoneScreenUiUtil.getPcDisplayId() != 0;
            PhoneScreenUiUtil.parsePcParams(intent);
            int pcLaunchView = PhoneScreenUiUtil.getPcDisplayId();
            boolean isPcLaunch = pcLaunchView != 0;
            DeviceManagerUtil.setPcMode(isPcLaunch);
            // True only when switching from pc to non-pc: an id of 2 before parsing and 0 after
            // clears the mask blur bitmap, while 0 then 3 does not.
            if (isPcMode != isPcLaunch && !isPcLaunch) {
                ResourceUtil.setMaskBlurBitmap(null);
            }
            ActivityCollector.finishAllFloatingActivities();
            FaLog.info(TAG, "is in pc mode:" + isPcLaunch);
        }

        // For the refreshed activities this reads the mode just set at setPcMode; for any other
        // class it reflects the last refresh.
        Optional<Activity> oOptional =
                DeviceManagerUtil.isPcMode() ? toPcAdaptation(className) : Optional.empty();

        return oOptional.orElse(base.newActivity(cl, className, intent));
    }

    /**
     * Builds the pc variant with its no-argument constructor; gives empty when either class can't
     * be loaded or instantiated, or the variant isn't an Activity.
     */
    private Optional<Activity> toPcAdaptation(String className) {
        try {
            String castedClassName = PC_PREFIX + Class.forName(className).getSimpleName();
            FaLog.info(TAG, "castedClassName:" + castedClassName);
            Object instance = Class.forName(castedClassName).newInstance();
            if (instance instanceof Activity) {
                return Optional.of(((Activity) instance));
            }
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            FaLog.error(TAG, "cast activity error");
        }
        return Optional.empty();
    }
}

/*
 * Decides whether a haptic effect may play and, if so, sends it to the vibrator extension. vibrate
 * and vibrateLongPress both go through isVibrateEnabled. That check first reads the system haptic
 * feedback setting, when the caller asks for it, and then asks the vibrator whether it supports
 * the effect. The support answer is cached per effect name in VibratorConfig.supportCache. The
 * vibrator instance and the cache are static and shared by every caller, and nothing here clears
 * the cache.
 */
package app.melnenix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import ability.awareness.CommonUtil;

import app.log.SearchLog;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.VibratorEx;

import java.util.HashMap;
import java.util.Map;

/**
* 具备震动功能的工具类
*
*/
public class SearchVibratorUtil {
   /**
    * Returns true once the effect is handed to the vibrator. Returns false when the system setting
    * (if required) or device support rules it out.
    */
   public static boolean vibrate(String effect, boolean isNeedSystemVibrate) {
       // A false here means nothing reaches the vibrator, so the return value tells callers
       // whether feedback was requested at all.
       if (!isVibrateEnabled(effect, isNeedSystemVibrate)) {
           return false;
       }

       // Invoke vibrator extension method to do vibrate.
       vibrator.setHwVibrator(effect);
       SearchLog.info(TAG, "Invoke vibrate ex, type: " + effect);
       return true;
   }

   /**
    * 长按事件
    */
   public static boolean vibrateLongPress() {
       // PC mode never vibrates.
       if (PcModeState.pcMode) {
           SearchLog.info(TAG, "doVibrateExLongPress isPcFlag true");
           return false;
       }
       // With the reserve property set, a long press vibrates even when haptic feedback is off in
       // settings.
       if (!VibratorConfig.reserveEnabled) {
           return vibrate("haptic.common.long_press3", true);
       } else {
           // Reserved feature skips the system vibration check.
           return vibrate("haptic.common.long_press3", false);
       }
   }

   /**
    * The setting is checked first and returns before the device is queried, so a disabled setting
    * never fills the cache. The setting is read again on every call, so a change in settings
    * applies at once, while support answers stay cached.
    */
   public static boolean isVibrateEnabled(String effect, boolean isNeedSystemVibrate) {
       // Check the system vibration settings.
       if (isNeedSystemVibrate && !isSystemVibrateEnabled()) {
           return false;
       }

       // Check the vibrator compatibility.
       Boolean support = VibratorConfig.supportCache.get(effect);
       if (support != null) {
           return support;
       }
       // The first answer for an effect is stored whether true or false, so an unsupported effect
       // is never queried twice.
       support = vibrator.isSupportHwVibrator(effect);
       VibratorConfig.supportCache.put(effect, support);
       return support;
   }

   /*
    * 查询系统震动状态
    */
   private static boolean isSystemVibrateEnabled() {
       boolean isSysVibrateEnabled = true;
       Context context = CommonUtil.getProviderContext();
       if (context == null) {
           SearchLog.error(TAG, " isSystemVibrateEnabled: context is null.");
           return false;
       } else {
           try {
               ContentResolver contentResolver = context.getContentResolver();
               // A missing setting defaults to 1 and counts as enabled. A null context or a read
               // error counts as disabled.
               int settingVal = Settings.System.getInt(contentResolver,
                   "haptic_feedback_enabled", 1);
               if (settingVal == 0) {
                   return false;
               }
           } catch (Exception e) {
               isSysVibrateEnabled = false;
               SearchLog.error(TAG, "isSystemVibrateEnabled error");
           }
       }
       return isSysVibrateEnabled;
   }

   /**
    * Public and not final, so vibrate and isVibrateEnabled use whatever instance the field holds
    * when they are called.
    */
   public static volatile VibratorEx vibrator = new VibratorEx();

   private static final String TAG = "VibratorUtil";

   /**
    * 配置相关的静态类
    */
   public static class VibratorConfig {
       /**
        * 保留震动反馈特性的开关信息
        */
       public static final boolean reserveEnabled = SystemPropertiesEx.getBoolean("hw_sc.vibrate.reserve", false);
       /**
        * 缓存震动效果判断结果，避免重复查询
        */
       public static final Map<String, Boolean> supportCache = new HashMap<>(10);
   }
}

/*
 * Single shared manager that opens a service mode switch screen. startModeSwitch stores the
 * requested mode and a weak reference to the context, then starts the screen for a result only
 * when that context is an Activity.
 */
package app.melnenix.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.kit.entity.AbilityCompositionItem;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;

import java.lang.ref.WeakReference;

public class ServiceSwitchModeManager {
  public IndexableObject indexableObject;
  public AbilityCompositionItem compositionItem;
  public int mode = -1;
  /**
   * Held weakly, so the manager does not keep the caller's context alive.
   */
  public WeakReference<Context> contextRef;

  private ServiceSwitchModeManager() {
  }

  public void startModeSwitch(Context context, int mode) {
    // A null context is logged and leaves both mode and contextRef unchanged.
    if (context == null) {
      SearchLog.error("ServiceSwitchModeManager", "context is null");
      return;
    }
    WeakReference<Context> weakReference = new WeakReference<>(context);
    contextRef = weakReference;
    this.mode = mode;
    // A context that is not an Activity still updates the stored state but launches nothing.
    Activity activity = context instanceof Activity ? (Activity)context : null;
    if (activity != null) {
      SearchLog.info("ServiceSwitchModeManager", "activity is not null");
      Intent intent = new Intent();
      intent.putExtra("intact_dialog_enter_page", "intact_hi_search");
      intent.setComponent(new ComponentName("com.huawei.ohos.melnenix", "com.huawei.abilitygallery.ui.ServiceModeSwitchesActivity"));
      // The calling activity's onActivityResult receives this screen's result under request code
      // 1.
      activity.startActivityForResult(intent, 1);
    }
  }

  public static class Holder {
    /**
     * Holder idiom: INSTANCE is built once, when Holder is first accessed.
     */
    public static final ServiceSwitchModeManager INSTANCE = new ServiceSwitchModeManager();
  }
}

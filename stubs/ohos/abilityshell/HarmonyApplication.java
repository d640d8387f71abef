package ohos.abilityshell;

import android.app.Application;

/**
 * Stand-in for the ability-shell runtime's HarmonyApplication, the Application base of an app that
 * hosts abilities. On this host the abilities are plain Android components, so the base is the
 * Android Application itself.
 */
public class HarmonyApplication extends Application {
}

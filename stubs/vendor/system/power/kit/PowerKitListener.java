/*
 * Stand-in for the system power kit's vendor.system.power.kit.PowerKitListener (power usage callbacks).
 */
package vendor.system.power.kit;

public interface PowerKitListener {
    void onPowerBaseLineUsing(String module, String packageName, long time, int type, String details);

    void onPowerOverUsing(String packageName, int type, long time, long size, String details);

    void onStateChanged(int state, int type, int action, String module, int reason);
}

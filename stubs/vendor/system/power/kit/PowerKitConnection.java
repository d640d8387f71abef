/*
 * Stand-in for the system power kit's vendor.system.power.kit.PowerKitConnection (connection callback).
 */
package vendor.system.power.kit;

public interface PowerKitConnection {
    void onServiceConnected();

    void onServiceDisconnected();
}

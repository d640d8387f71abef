/*
 * Holds a single static volatile reference that starts out null.
 */
package app.presenter;

public class InstanceHolder {
    public static volatile InstanceHolder instance  = null;
}

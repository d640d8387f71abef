/*
 * Holds the one shared PcModeAdapterImpl, created when this class is initialised.
 */
package app.torrifen.pc;

public class PcAdapterHolder {
    public static final PcModeAdapter ADAPTER = new PcModeAdapterImpl();
}

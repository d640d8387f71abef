/*
 * Holds the single PcModeAdapter, which other packages reach through its contract type.
 */
package app.activity.pc;

/**
 * 供外部包调用的接口Provider
 */
public final class PcModeAdapterProvider {
    public static final PcModeAdapterContract INSTANCE = new PcModeAdapter();
}

/*
 * Interface with no members, implemented by PcModeAdapterImpl and used as PcAdapterHolder's field
 * type.
 */
package app.torrifen.pc;

public interface PcModeAdapter {
}

package app.activity.pc;

/**
 * PC模式适配接口
 */
public interface PcModeAdapterContract {

}

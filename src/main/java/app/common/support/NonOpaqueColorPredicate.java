/*
 * Tests an ARGB color int and returns true unless its alpha byte is 0xFF.
 */
package app.common.support;

import java.util.function.IntPredicate;

/**
 * 判断非不透明颜色函数
 *
 *
 */
public final class NonOpaqueColorPredicate implements IntPredicate {
    public static final NonOpaqueColorPredicate INSTANCE = new NonOpaqueColorPredicate();

    /**
     * For example, 0xFF000000 shifts arithmetically to -1 and gives false, while 0x80FF0000 shifts
     * to -128 and gives true.
     */
    @Override
    public final boolean test(int value) {
        // alpha通道不为0xFF时为非不透明颜色
        return (value & ~0xffffff) >> 24 != -1;
    }
}

package ability.gallery.adapter.listener;

import java.util.function.IntUnaryOperator;

public final class ReverseIndexOperator implements IntUnaryOperator {
    public final int length;

    public ReverseIndexOperator(int length) {
        this.length = length;
    }

    // Maps an index to the same position counted from the end.
    @Override
    public final int applyAsInt(int index) {
        // With length 5, index 0 maps to 4 and 4 maps to 0. The index is not range-checked.
        return (this.length - index) - 1;
    }
}

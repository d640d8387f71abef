package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;

import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 将FaDetails列表逐项映射后采用|拼接
 */
public final class FaDetailsJoinFunction implements Function {
    /**
     * Passed unchanged to the FaDetailsFieldMapper created on each apply call.
     */
    public final int index;

    /**
     * Instantiates a new Fa details join function
     *
     * @param index index passed to the field mapper
     */
    public FaDetailsJoinFunction(int index) {
        this.index = index;
    }

    @Override
    public Object apply(Object obj) {
        int ordinal = index;
        ServiceFromAppItem serviceFromAppItem = (ServiceFromAppItem) obj;
        // Null entries are dropped before mapping; results join with "|", so an empty list gives
        // an empty string.
        return serviceFromAppItem.getFaDetailsList().stream().filter(Objects::nonNull)
                .map(new FaDetailsFieldMapper(ordinal)).collect(Collectors.joining("|"));
    }
}

/*
 * Stream mapper that turns a FaDetails into its version code as a string, through a shared
 * INSTANCE.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public final class FaVersionCodeMapper implements Function {
    public static final FaVersionCodeMapper INSTANCE = new FaVersionCodeMapper();

    @Override
    public final Object apply(Object t) {
        return String.valueOf(((FaDetails) t).getVersionCode());
    }
}

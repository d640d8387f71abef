/*
 * Maps every suggestion child ability to the constant service type "FA"; the argument only has to
 * be a RecommendChildAbilityInputInfo, because the cast throws for anything else.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendChildAbilityInputInfo;

import java.util.function.Function;

public final class FaTypeMapper implements Function {
    public static final FaTypeMapper INSTANCE = new FaTypeMapper();

    @Override
    public Object apply(Object obj) {
        RecommendChildAbilityInputInfo recommendChildAbilityInputInfo = (RecommendChildAbilityInputInfo) obj;
        return "FA";
    }
}

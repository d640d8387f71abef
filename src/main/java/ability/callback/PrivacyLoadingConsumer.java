/*
 * A stateless singleton that marks a FaDetails as needing loading exactly when its privacy switch
 * is on, and as not needing loading when the switch is off.
 */
package ability.callback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Consumer;

/**
 * 根据隐私开关设置是否需要加载
 *
 */
public final class PrivacyLoadingConsumer implements Consumer {
    public static final PrivacyLoadingConsumer INSTANCE = new PrivacyLoadingConsumer();
    @Override
    public void accept(Object faDetails) {
        FaDetails details = (FaDetails) faDetails;
        details.setNeedLoading(details.isPrivacySwitch());
    }
}

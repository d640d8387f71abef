/*
 * A stateless singleton that sets the privacy switch of the given FaDetails to false; any argument
 * that is not a FaDetails makes the cast throw.
 */
package ability.callback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Consumer;

/**
 * 关闭FaDetails的隐私开关
 *
 */
public final class PrivacySwitchOffConsumer implements Consumer {
    public static final PrivacySwitchOffConsumer INSTANCE = new PrivacySwitchOffConsumer();
    @Override
    public void accept(Object faDetails) {
        ((FaDetails) faDetails).setPrivacySwitch(false);
    }
}

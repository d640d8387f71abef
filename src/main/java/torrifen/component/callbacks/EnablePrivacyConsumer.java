/*
 * Stateless Consumer, shared through INSTANCE, that turns on the privacy switch of each FaDetails
 * it receives; any other argument type fails the cast.
 */
package torrifen.component.callbacks;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Consumer;

/**
 * Consumer that enables the privacy switch.
 */
public final class EnablePrivacyConsumer implements Consumer {
    public static final EnablePrivacyConsumer INSTANCE = new EnablePrivacyConsumer();

    @Override
    public void accept(Object object) {
        FaDetails details = (FaDetails) object;
        details.setPrivacySwitch(true);
    }
}

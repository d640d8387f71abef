/*
 * Stateless Consumer, shared through its INSTANCE singleton, that turns the privacy switch off on
 * each FaDetails it receives.
 */
package torrifen.component.callbacks;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Consumer;

/**
 * Consumer that disables the privacy switch.
 */
public final class DisablePrivacyConsumer implements Consumer {
    public static final DisablePrivacyConsumer INSTANCE = new DisablePrivacyConsumer();

    @Override
    public void accept(Object object) {
        // Any argument that is not a FaDetails fails here with ClassCastException.
        FaDetails details = (FaDetails) object;
        details.setPrivacySwitch(false);
    }
}

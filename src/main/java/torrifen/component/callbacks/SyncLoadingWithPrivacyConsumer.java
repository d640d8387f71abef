package torrifen.component.callbacks;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Consumer;

/**
 * Consumer that sets card loading to the state of the privacy switch.
 */
public final class SyncLoadingWithPrivacyConsumer implements Consumer {
    public static final SyncLoadingWithPrivacyConsumer INSTANCE = new SyncLoadingWithPrivacyConsumer();

    /**
     * The switch is read at call time, so it reflects any privacy consumer applied to the same
     * details beforehand.
     */
    @Override
    public void accept(Object object) {
        FaDetails details = (FaDetails) object;
        details.setNeedLoading(details.isPrivacySwitch());
    }
}

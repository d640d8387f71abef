package app.listener;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaDetailsDataUtil;

import java.util.function.Consumer;

/**
 * reset the form info of the fa details and update its card number
 *
 */
public final class FaDetailsFormConsumer implements Consumer {
    public static final FaDetailsFormConsumer instance = new FaDetailsFormConsumer();

    @Override
    public void accept(Object o) {
        FaDetails faDetails = (FaDetails) o;
        if (faDetails != null) {
            faDetails.setFormId(0L);
            faDetails.setFormType(2);
            faDetails.setFaCardNum(FaDetailsDataUtil.getFaCardNum(faDetails));
        }
    }
}

/*
 * A Consumer that copies the data source of one recommendation set onto each FaDetails it
 * receives, changing that object in place. Any other object type fails the cast with
 * ClassCastException.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;

import java.util.function.Consumer;

public final class RecommendDataSetter implements Consumer {
    public final RecommendV2Data recommendData;

    public RecommendDataSetter(RecommendV2Data recommendData) {
        this.recommendData = recommendData;
    }

    @Override
    public final void accept(Object obj) {
        RecommendV2Data recommendData = this.recommendData;
        FaDetails faDetails = (FaDetails) obj;
        faDetails.setDataSource(recommendData.getDataSource());
    }
}

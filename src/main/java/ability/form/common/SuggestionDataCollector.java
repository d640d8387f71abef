/*
 * Consumer run over the FaInfo list of one suggestion answer, appending one RecommendData per
 * non-null FaInfo to a list owned by the caller. Identity fields come from the FaId and the rest
 * from DataConvertUtil.fillFromFaInfo. The recommend reason and request id are set on the wrapper.
 */
package ability.form.common;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.RecommendData;
import com.huawei.ohos.suggestion.reclib.entity.FaId;
import com.huawei.ohos.suggestion.reclib.entity.FaInfo;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Turns each suggested FA into a recommendation that carries the request id of the suggestion
 * answer as its trace id.
 */
public final class SuggestionDataCollector implements Consumer {
    public final String traceId;

    public final ArrayList<RecommendData> recommendDataList;

    public SuggestionDataCollector(String traceId, ArrayList<RecommendData> recommendDataList) {
        this.traceId = traceId;
        this.recommendDataList = recommendDataList;
    }

    @Override
    public final void accept(Object item) {
        FaInfo faInfo = (FaInfo) item;
        // Null entries are skipped without logging, so the output can be shorter than the input.
        if (faInfo == null) {
            return;
        }
        FaDetails faDetails = new FaDetails();
        FaId faId = faInfo.getFaId();
        // Without a FaId the package, module and ability names stay unset, but the entry is still
        // added.
        if (faId != null) {
            faDetails.setPackageName(faId.getBundleName());
            faDetails.setModuleName(faId.getModuleName());
            faDetails.setAbilityName(faId.getAbilityName());
        }
        DataConvertUtil.fillFromFaInfo(faInfo, faDetails);
        RecommendData recommendData = new RecommendData();
        recommendData.setFaDetails(faDetails);
        recommendData.setRecReason(faInfo.getRecReason());
        // Every entry gathered by this collector gets the same trace id.
        recommendData.setRequestId(traceId);
        recommendDataList.add(recommendData);
    }
}

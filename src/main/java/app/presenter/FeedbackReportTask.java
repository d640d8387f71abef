/*
 * A task for the priority thread pool that converts one RecommendData into a feedback record
 * through RecommendPresenter.convertToFeedBack and reports it through the presenter's suggestion
 * service. When the conversion yields nothing, nothing is reported.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.RecommendData;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.suggestion.reclib.entity.FaRecFeedBack;

import java.util.Optional;

public class FeedbackReportTask extends PriorityRunnable {
    public final RecommendPresenter presenter;

    public final int maxCount;

    public final RecommendData data;

    public FeedbackReportTask(RecommendPresenter presenter, int priority, int maxCount, RecommendData data) {
        super(priority);
        this.presenter = presenter;
        this.maxCount = maxCount;
        this.data = data;
    }

    @Override
    public void run() {
        Optional<FaRecFeedBack> feedBackOpt = RecommendPresenter.convertToFeedBack(presenter, maxCount, data);
        if (!feedBackOpt.isPresent()) {
            return;
        }
        FaRecFeedBack feedBack = feedBackOpt.get();
        // Event id 1000 is set after the conversion, so it replaces any id assigned during
        // conversion.
        feedBack.setEventId(1000);
        presenter.hiSuggestionService.reportFeedback(feedBack);
    }
}

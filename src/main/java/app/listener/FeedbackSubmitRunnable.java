package app.listener;

import com.huawei.abilitygallery.ui.ProblemAndSuggestionActivity;

/**
 * handle the running of submit feedback when no more log added
 *
 */
public final class FeedbackSubmitRunnable implements Runnable {
    public final ProblemAndSuggestionActivity.LogCollectCallback holder;

    public FeedbackSubmitRunnable(ProblemAndSuggestionActivity.LogCollectCallback holder) {
        this.holder = holder;
    }

    /**
     * Submits with null text, for the case where no more log is added.
     */
    @Override
    public void run() {
        holder.activity.feedBackDataSubmit(null);
    }
}

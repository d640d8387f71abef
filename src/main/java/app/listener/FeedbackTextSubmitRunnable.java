package app.listener;

import com.huawei.abilitygallery.ui.ProblemAndSuggestionActivity;

/**
 * submit the feedback text, maybe with log
 *
 */
public final class FeedbackTextSubmitRunnable implements Runnable {
    public final ProblemAndSuggestionActivity.LogCollectCallback holder;

    public final String feedback;

    public FeedbackTextSubmitRunnable(ProblemAndSuggestionActivity.LogCollectCallback h, String feedback) {
        this.holder = h;
        this.feedback = feedback;
    }

    @Override
    public void run() {
        holder.activity.feedBackDataSubmit(feedback);
    }
}

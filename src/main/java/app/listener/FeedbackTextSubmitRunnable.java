/*
 * Runnable that submits the captured feedback text through the activity behind the log collect
 * callback.
 */
package app.listener;

import com.huawei.abilitygallery.ui.ProblemAndSuggestionActivity;

/**
 * submit the feedback text, maybe with log
 *
 */
public final class FeedbackTextSubmitRunnable implements Runnable {
    public final ProblemAndSuggestionActivity.LogCollectCallback holder;

    /**
     * The text is passed unchanged to feedBackDataSubmit; FeedbackSubmitRunnable makes the same
     * call with null instead.
     */
    public final String feedback;

    public FeedbackTextSubmitRunnable(ProblemAndSuggestionActivity.LogCollectCallback holder, String feedback) {
        this.holder = holder;
        this.feedback = feedback;
    }

    @Override
    public void run() {
        holder.activity.feedBackDataSubmit(feedback);
    }
}

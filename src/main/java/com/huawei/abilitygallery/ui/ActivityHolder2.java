package com.huawei.abilitygallery.ui;

import ability.awareness.FeedBackPresenter;

/**
 * Holds the feedback activity for the submit callback.
 */
public class ActivityHolder2 implements FeedBackPresenter.SubmitCallback {
    public final ProblemAndSuggestionActivity activity;

    public ActivityHolder2(ProblemAndSuggestionActivity activity) {
        this.activity = activity;
    }
}

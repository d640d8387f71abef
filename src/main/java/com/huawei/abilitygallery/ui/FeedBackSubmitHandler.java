/*
 * Submit callback for the feedback presenter; it only keeps the feedback activity passed at
 * construction in a public final field.
 */
package com.huawei.abilitygallery.ui;

import ability.awareness.FeedBackPresenter;

/**
 * Holds the feedback activity for the submit callback.
 */
public class FeedBackSubmitHandler implements FeedBackPresenter.SubmitCallback {
    public final ProblemAndSuggestionActivity activity;

    public FeedBackSubmitHandler(ProblemAndSuggestionActivity activity) {
        this.activity = activity;
    }
}

/*
 * Frame container that adopts a form view, moving it out of another container of the same type
 * when needed. It records on the FaDetails whether the child had to leave a previous parent. That
 * flag is then passed to the shared TorriFenFormDetailPresenter instance.
 */
package com.huawei.quickabilitycenter.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ability.form.repository.store.TorriFenFormDetailPresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Objects;

public class QuickAbilityFormView extends FrameLayout {
    private static final String TAG = "QuickAbilityFormView";

    public QuickAbilityFormView(@NonNull Context context) {
        super(context);
    }

    /**
     * add form view
     *
     * @param childView childView
     * @param params params
     * @param faDetails faDetails
     */
    public void addChildView(View childView, ViewGroup.LayoutParams params, FaDetails faDetails) {
        // A view can have only one parent, so the child's current parent decides which of three
        // paths runs.
        final ViewParent childOfParent = childView.getParent();
        // Fresh child: added directly, flag false, and the early return skips the shared update at
        // the end.
        if (Objects.isNull(childOfParent)) {
            this.addView(childView, params);
            faDetails.setRemoveParent(false);
            TorriFenFormDetailPresenter.getInstance().updateHasRemoveParent(faDetails);
            FaLog.info(TAG, "the child of parent is null");
            return;
        } else if (childOfParent != this) {
            // The flag is set for any other parent, but the child is moved only when that parent
            // is a QuickAbilityFormView.
            faDetails.setRemoveParent(true);
            if (childOfParent instanceof QuickAbilityFormView) {
                QuickAbilityFormView formViewParent = (QuickAbilityFormView) childOfParent;
                // Removal must come first, because adding a view that still has a parent throws.
                formViewParent.removeView(childView);
                this.addView(childView, params);

                String parentTag = "pre parent = " + formViewParent + " pre context = " + formViewParent.getContext();
                FaLog.info(TAG, "remove child from the " + parentTag);
            }
        } else {
            // Already a child of this view: nothing is added again and the flag is cleared.
            faDetails.setRemoveParent(false);
        }
        TorriFenFormDetailPresenter.getInstance().updateHasRemoveParent(faDetails);

        String childTag = "new parent = " + this + " new context = " + getContext();
        FaLog.info(TAG, "the child of " + childTag);
    }
}

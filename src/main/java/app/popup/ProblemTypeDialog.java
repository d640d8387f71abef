/*
 * Holds the problem-type selection dialog's context, type list, adapter callback and owner
 * listener. Its cancel handler clears the owner's selection description and asks the owning
 * activity to close the dialog.
 */
package app.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import ability.resource.StringResources;

import com.huawei.abilitygallery.support.strategy.cloud.bean.ProblemTypeDialogBean;
import com.huawei.abilitygallery.ui.ProblemAndSuggestionActivity;
import com.huawei.abilitygallery.ui.adapter.ProblemCategoryAdapter;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * alertDialog is not created in the constructor, so it is null until assigned.
 */
public class ProblemTypeDialog {
    public ProblemCategoryAdapter adapter;

    public Context context;

    public AlertDialog alertDialog;

    public HwTextView titleView;

    public HwButton cancelButton;

    public String mSelectedType;

    public ProblemTypeListener listener;

    public List<ProblemTypeDialogBean> problemTypes;

    public ProblemCategoryAdapter.OnSelectionListener selectionListener;

    /**
     * Empty interface. The cancel handler needs the concrete
     * ProblemAndSuggestionActivity.ProblemTypeDialogListener to reach its activity.
     */
    public interface ProblemTypeListener {
    }

    public ProblemTypeDialog(Context context, List<ProblemTypeDialogBean> problemTypes, ProblemTypeListener listener,
                      ProblemCategoryAdapter.OnSelectionListener adapterListener) {
        this.context = context;
        this.listener = listener;
        this.problemTypes = problemTypes;
        this.selectionListener = adapterListener;
    }

    /**
     * This is a field initializer, but the handler reads listener at click time, so it sees the
     * value the constructor stores.
     */
    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The cast throws ClassCastException for any other listener type, and a null
                // listener makes cancel do nothing.
                ProblemAndSuggestionActivity activity =
                        ((ProblemAndSuggestionActivity.ProblemTypeDialogListener) listener).activity;
                // The content description is reset to the empty-selection text before dismissal,
                // so accessibility services announce no selected type.
                activity.mProblemTypeLayout.setContentDescription(activity.getResources()
                        .getString(StringResources.feedback_empty_select));
                activity.dismissProblemTypeSelectDialog();
            }
        }
    };

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Has no effect while alertDialog is null.
        if (alertDialog != null) {
            alertDialog.setOnDismissListener(onDismissListener);
        }
    }
}

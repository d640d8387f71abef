/*
 * Shows a modal guide dialog whose pages depend on a type string, lets the user page through them
 * and records completion. showDialog builds the page data, the pager and the dialog, then wires
 * the buttons. The listener classes call back into finishGuide, reportAction and the pager.
 * adaptToDeviceChange rebuilds the whole dialog when orientation or the expanded state stored at
 * show time has changed, and keeps currentPage. finishGuide stores a flag under the guide's key
 * and notifies the completion listener; reportAction sends analytics on a pool thread.
 */
package app.guide.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.LabelRecord;
import app.guide.adapter.GuidePageAdapter;
import app.core.resources.guide.R;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.functionguide.bean.GuideFunctionData;
import com.huawei.functionguide.bean.GuideFunctionPageData;
import com.huawei.functionguide.ui.GuideViewPager;

import java.util.ArrayList;

public class GuideDialog {
    private static final String TAG = "GuideDialog";
    public AlertDialog dialog;
    public GuideFunctionData guideFunctionData;
    public GuideViewPager guidePager;
    public OnCompleteListener completeListener;
    /**
     * Page to open on; showDialog restores it only when it lies within the page list.
     */
    public int currentPage = 0;
    public Context context;
    /**
     * Device state captured in showDialog, which adaptToDeviceChange compares against to decide on
     * a rebuild.
     */
    public boolean tahitiExpanded;
    public String type;
    public Button nextButton;
    public Button previousButton;
    public int screenOrientation;

    public GuideDialog(Context context, String type, OnCompleteListener completeListener) {
        this.context = context;
        this.type = type;
        this.completeListener = completeListener;
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public void showDialog() {
        // The theme is looked up by name at runtime. getIdentifier returns 0 when it is absent,
        // and a 0 theme makes the builder use its default.
        int style = this.context.getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        // The positive button gets no listener here. Its handler is attached after show and
        // replaces the default, which would dismiss the dialog on every tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, style)
                .setPositiveButton(R.string.next, null)
                .setNegativeButton(R.string.cancel, new GuideDialogNegativeListener(this));
        // An empty or null type returns before anything is built or shown.
        if (TextUtils.isEmpty(type)) {
            FaLog.error(TAG, "mType is null or empty");
            return;
        } else if ("guide_1.0_ability_space".equals(this.type)) {
            FaLog.info("GuideDataCreateUtil", "createAbilitySpaceGuideData called");
            GuideFunctionData data = new GuideFunctionData();
            data.setKey("guide_1.0_ability_space");
            ArrayList<GuideFunctionPageData> pages = new ArrayList<>();
            GuideFunctionPageData page = new GuideFunctionPageData();
            page.setSourceId(R.drawable.guide_use_ability_space);
            page.setTitle(R.string.ability_space_guide_title);
            page.setDesc(R.string.ability_space_guide_desc);
            pages.add(page);
            data.setPageDataList(pages);
            this.guideFunctionData = data;
        } else {
            // Any other type falls back to the card and tab guide.
            FaLog.info("GuideDataCreateUtil", "createCardAndTabGuideData called");
            // Two pages: an animation loaded from a JSON asset path, followed by a drawable.
            GuideFunctionData data = new GuideFunctionData();
            data.setKey("guide_1.0_card_and_tab");
            ArrayList<GuideFunctionPageData> pages = new ArrayList<>();
            GuideFunctionPageData cardPage = new GuideFunctionPageData();
            cardPage.setSourcePath("lottie_guide_card_use_dialog.json");
            cardPage.setTitle(R.string.card_guide_title);
            cardPage.setDesc(R.string.card_guide_desc);
            pages.add(cardPage);
            GuideFunctionPageData tabPage = new GuideFunctionPageData();
            tabPage.setSourceId(R.drawable.guide_tab_switch);
            tabPage.setTitle(R.string.tab_guide_title);
            tabPage.setDesc(R.string.tab_guide_desc);
            pages.add(tabPage);
            data.setPageDataList(pages);
            this.guideFunctionData = data;
        }
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.guide_layout, null);
        this.guidePager = contentView.findViewById(R.id.guide_view_pager);
        if (this.guidePager.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.guidePager.getLayoutParams();
            // Pager height follows the device mode: a fixed dimension when isTahitiExpand is true,
            // full parent height on a phone in landscape, otherwise the layout's own value.
            if (DeviceManagerUtil.isTahitiExpand()) {
                layoutParams.height = this.context.getResources().getDimensionPixelSize(R.dimen.tahiti_guide_dialog_height);
                this.guidePager.setLayoutParams(layoutParams);
            } else if (DeviceManagerUtil.isCellPhone() && DeviceManagerUtil.getScreenOrientation(this.context) == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                this.guidePager.setLayoutParams(layoutParams);
            } else {
                FaLog.info(TAG, "no deal");
            }
        }
        this.guidePager.setAdapter(new GuidePageAdapter(this.guideFunctionData.getPageDataList(), this.context));
        this.guidePager.addOnPageChangeListener(new GuidePageChangeListener(this));
        // On a rebuild this reopens the page the user was on. An out-of-range index is skipped,
        // leaving the pager on its first page.
        if (this.currentPage < this.guideFunctionData.getPageDataList().size()) {
            this.guidePager.setCurrentItem(this.currentPage);
        }
        builder.setView(contentView);
        this.dialog = builder.create();
        // Back presses and outside touches cannot close the dialog, so the user ends it only
        // through its buttons.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        Window window = this.dialog.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(window.getAttributes());
            window.setGravity(Gravity.BOTTOM);
        }
        NotchUtil.adaptDialogLayout(this.dialog);
        this.dialog.show();
        // Orientation and expanded state are captured after show for adaptToDeviceChange. The
        // expanded state is refreshed only when isTahiti is true.
        this.screenOrientation = DeviceManagerUtil.getScreenOrientation(this.context);
        if (DeviceManagerUtil.isTahiti()) {
            this.tahitiExpanded = DeviceManagerUtil.isTahitiExpand();
        }
        // getButton yields the buttons only once the dialog is shown, so this wiring must follow
        // show.
        this.previousButton = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        this.nextButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        this.nextButton.setOnClickListener(new GuideDialogNextListener(this));
        updateButtons();
    }

    public void adaptToDeviceChange() {
        boolean updated = false;
        if (this.dialog.isShowing()) {
            // A change in either orientation or expanded state triggers a rebuild; a dialog that
            // is not showing is never rebuilt.
            if (!(this.screenOrientation == DeviceManagerUtil.getScreenOrientation(this.context) && this.tahitiExpanded == DeviceManagerUtil.isTahitiExpand())) {
                FaLog.info(TAG, "device states change adaptDeviceType");
                updated = true;
            }
            if (updated) {
                AlertDialog alertDialog = this.dialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // showDialog creates a new dialog and captures the device state again, while
                // currentPage is kept.
                showDialog();
                return;
            }
            FaLog.info(TAG, "device states not change no need again show");
        }
    }

    public final void updateButtons() {
        if (this.guideFunctionData == null) {
            FaLog.error(TAG, "mGuideFunctionData is null");
        } else if (this.guideFunctionData.getPageDataList().size() == 1) {
            this.nextButton.setText(R.string.got_it);
            this.previousButton.setVisibility(View.GONE);
        } else if (this.currentPage == this.guideFunctionData.getPageDataList().size() - 1) {
            this.nextButton.setText(R.string.complete);
            this.previousButton.setVisibility(View.GONE);
        }
    }

    public final void finishGuide() {
        // Requires showDialog to have built the dialog and data. The key, e.g.
        // guide_1.0_card_and_tab, is stored as 1 whether the guide was finished or cancelled.
        this.dialog.dismiss();
        String key = this.guideFunctionData.getKey();
        SharedPrefsUtil.storePreferenceInt(this.context, key, 1);
        OnCompleteListener onCompleteListener = this.completeListener;
        if (onCompleteListener == null) {
            FaLog.error(TAG, "mOnCompleteGuideListener is null");
        } else {
            onCompleteListener.onComplete();
        }
    }

    public final void reportAction(String action) {
        // The report runs on the shared priority pool, so the click handler does not wait for it.
        // The type is read when the task runs; the action is captured at call time.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String dialogType = GuideDialog.this.type;
                String sessionId = ReportUtil.getSessionId();
                String pageId = ReportUtil.getPageUuid();
                LabelRecord.Builder reportBuilder = new LabelRecord.Builder();
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                reportBuilder.columnName = dialogType;
                reportBuilder.tapType = action;
                reportBuilder.pageId = pageId;
                reportBuilder.sessionId = sessionId;
                reportBuilder.eventId = 991680063;
                hiViewReport.onTopBannerClick(new LabelRecord(reportBuilder));
                // Each report gets its own LabelRecord built from the same builder values.
                HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogClick(new LabelRecord(reportBuilder));
            }
        });
    }
}

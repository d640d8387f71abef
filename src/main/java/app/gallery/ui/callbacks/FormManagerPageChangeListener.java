/*
 * Reacts to page selection in the form manager pager. It makes the selected page's details current
 * on the container, runs the page hooks for the entry type, and gives the new form accessibility
 * hover handling. The container's form data, view list, indices and details are shared state that
 * is read and written here. A scroll state change only logs, and scroll offsets are ignored.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.FormManagerAbilityItemView;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;

import app.util.LogHelper;
import ability.resource.ViewIds;

/**
 * page change listener
 */
public class FormManagerPageChangeListener implements HwViewPager.OnPageChangeListener {
    public final FormManagerContainer container;

    public FormManagerPageChangeListener(FormManagerContainer formContainer) {
        super();
        this.container = formContainer;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogHelper.logValue("onPageScrollStateChanged ", state, "FormManagerContainer");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LogHelper.logValue("onPageSelected ", position, "FormManagerContainer");
        // position indexes formDataArray directly; a null entry or null details ends the handling
        // before any container state changes.
        AbilityFormData formData = this.container.formDataArray[position];
        if (formData == null) {
            FaLog.error("FormManagerContainer", "onPageSelected abilityFormData is null");
            return;
        }

        FaDetails faDetails = formData.getFaDetails();
        if (faDetails == null) {
            FaLog.error("FormManagerContainer", "onPageSelected curFaDetails is null");
            return;
        }

        this.container.currentFaDetails = faDetails;
        this.container.currentFaDetails.setContentId(this.container.contentId);
        // Snapshot images are copied only when non-empty, so an empty value keeps the details' own
        // images.
        if (!TextUtils.isEmpty(this.container.snapshotImages)) {
            this.container.currentFaDetails.setFaSnapshotImages(this.container.snapshotImages);
        }

        this.container.formManagerData.setCurrentFaDetails(this.container.currentFaDetails);
        // firstPageIndex still holds the previous page here, so the TorriFen switch hook runs only
        // on a real page change. For example, previous 0 and selected 2 runs it, and then both
        // indices become 2.
        if (this.container.firstPageIndex != position && this.container.formManagerData.isEnterTorriFenType()) {
            this.container.onTorriFenPageSwitched();
        }

        this.container.firstPageIndex = position;
        this.container.selectedIndex = position;
        this.container.updateIndicator();
        LogHelper.appendAndLog(new StringBuilder().append("addIndicatorPageChangeListener mFirstPageIndex is : "),
                this.container.firstPageIndex, "FormManagerContainer");
        FormManagerContainer.handlePageSelected(this.container, position);
        // Calendar type 1 runs the calendar and default hooks, type 3 runs only the calendar hook,
        // and any other type runs only the default hook.
        if ((this.container.formManagerData.getEnterCalendarType() == 1) || (this.container.formManagerData.getEnterCalendarType()
                == 3)) {
            this.container.onCalendarPageSelected();
        }

        if (this.container.formManagerData.getEnterCalendarType() != 3) {
            this.container.onDefaultPageSelected();
        }

        if (this.container.formManagerData.getEnterBaliType() == 1) {
            this.container.onBaliPageSelected();
        }

        ArrayList<FormManagerAbilityItemView> viewList = this.container.viewList;
        if (viewList == null) {
            FaLog.error("FormManagerContainer", "announceFormHostViewSwitch mViewList is null");
            return;
        }

        // The view list is checked apart from the form data array, so a missing item view skips
        // only the accessibility step.
        if ((position < 0) || (position >= viewList.size())) {
            FaLog.error("FormManagerContainer", "announceFormHostViewSwitch abilityFormData is null");
            return;
        }

        View itemView = viewList.get(position);
        // The selected item is made non-clickable, and then its form host view gets the
        // accessibility hover handling.
        itemView.setClickable(false);
        View formView = itemView.findViewById(ViewIds.ability_form_host_view_content_form);
        TalkBackUtil.handleAccessibilityHoverEvent(this.container.context, formView);
    }
}

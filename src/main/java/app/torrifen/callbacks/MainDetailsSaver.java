/*
 * Does the same steps as FaDetailsSaver, used from the main page: it clears the remove-parent flag
 * and then passes the details to the presenter's updateHasRemoveParent.
 */
package app.torrifen.callbacks;

import ability.form.repository.store.TorriFenFormDetailPresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.quickabilitycenter.ui.TorriFenMainActivity;

import java.util.function.Consumer;

/*
 * 描述：主页中重置FaDetails的removeParent标记并更新
 */
public final class MainDetailsSaver implements Consumer {
    public static final MainDetailsSaver INSTANCE = new MainDetailsSaver();

    @Override
    public void accept(Object o) { // o为 FaDetails
        String TAG = TorriFenMainActivity.TAG;
        FaDetails faDetails = (FaDetails) o;
        // Setting the flag first means the presenter is called with the flag already cleared.
        faDetails.setRemoveParent(false);
        TorriFenFormDetailPresenter.getInstance().updateHasRemoveParent(faDetails);
    }

}

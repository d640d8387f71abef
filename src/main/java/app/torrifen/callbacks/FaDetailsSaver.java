/*
 * Clears the remove-parent flag on one FaDetails and then asks the form detail presenter to update
 * the stored remove-parent state for it.
 */
package app.torrifen.callbacks;

import ability.form.repository.store.TorriFenFormDetailPresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;

import java.util.function.Consumer;

/*
 * 描述：编辑页中重置FaDetails的removeParent标记并更新
 */
public final class FaDetailsSaver implements Consumer {
    public static final FaDetailsSaver INSTANCE = new FaDetailsSaver();
    @Override
    public void accept(Object o) { // o为 FaDetails
        int DEFAULT_VALUE = TorriFenEditActivity.DEFAULT_VALUE;
        FaDetails faDetails = (FaDetails) o;
        // The flag is cleared before the update, so the presenter is called with details whose
        // flag is already false.
        faDetails.setRemoveParent(false);
        TorriFenFormDetailPresenter.getInstance().updateHasRemoveParent(faDetails);
    }

}

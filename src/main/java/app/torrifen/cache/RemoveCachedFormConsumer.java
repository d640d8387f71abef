package app.torrifen.cache;

import app.presenter.FormPresenter;
import ability.form.repository.store.TorriFenFormDetailPresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Consumer;

/**
 * Releases the cached form of the given key and marks it as no longer removed from its parent
 */
public final class RemoveCachedFormConsumer implements Consumer {
    public final TorriFenDataCacheManager owner;

    public RemoveCachedFormConsumer(TorriFenDataCacheManager owner) {
        this.owner = owner;
    }

    /**
     * Expects only keys that passed HasFormDetailsPredicate, because an absent entry or absent
     * details would throw. It must run before the map is cleared, since it reads the entry.
     */
    @Override
    public final void accept(Object object) {
        TorriFenDataCacheManager manager = owner;
        String key = (String) object;
        FaDetails faDetails = manager.cacheMap.get(key).getFaDetails();
        FormPresenter.getInstance().releaseForm(faDetails.getFormId());
        faDetails.setRemoveParent(false);
        TorriFenFormDetailPresenter.getInstance().updateHasRemoveParent(faDetails);
    }
}

/*
 * Keeps the search view's currentHint in step with the displayed shading word;
 * HiSearchClickListener then sets the hot-word search action only when currentHint is non-null.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.support.expose.entities.ShadingWord;
import com.huawei.abilitygallery.ui.view.AbilityCenterShadingWordView;
import com.huawei.abilitygallery.ui.view.HiSearchView;

import ability.resource.StringResources;

public final class ShadingWordSelectListener implements AbilityCenterShadingWordView.ShadingWordContentListener {
    public final HiSearchView hiSearchView;

    public ShadingWordSelectListener(HiSearchView view) {
        hiSearchView = view;
    }

    @Override
    public final void onShadingWordChanged(ShadingWord shadingWord) {
        // the default search hint is no hot word
        if (hiSearchView.getContext().getString(StringResources.search_service).equals(shadingWord.getShadingWord())) {
            hiSearchView.currentHint = null;
        } else {
            // Any other word, including one whose text is null, is stored as the current hint.
            hiSearchView.currentHint = shadingWord;
        }
    }
}

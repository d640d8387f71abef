/*
 * Used as a forEach callback, this writes each FaDetails into the shared array at the slot given
 * by its Ohos app index, so the array ends up ordered by that index.
 */
package ability.callback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Consumer;

/**
 * Places each FaDetails at its quick center Ohos app index.
 *
 */
public final class AppIndexPlacer implements Consumer {
    public final FaDetails[] detailsArray;

    public AppIndexPlacer(FaDetails[] detailsArray) {
        this.detailsArray = detailsArray;
    }

    @Override
    public void accept(Object element) {
        final FaDetails details = (FaDetails) element;
        // Details that share an index keep only the last one accepted, and an index outside the
        // array throws ArrayIndexOutOfBoundsException.
        detailsArray[details.getTorriFenOhosAppIndex()] = details;
    }
}

/*
 * For each TorriFenFaData passed to accept, fetches all form details for that ability from
 * TorriFenFormDetailPresenter and drops null entries. Each remaining detail goes to a
 * TorriFenFaDetailsBuilder, which appends a merged FaDetails to the list given to the constructor,
 * so one list gathers forms across all abilities.
 */
package ability.form.repository.store;

import com.huawei.abilitygallery.support.expose.entities.TorriFenFaData;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * the TorriFenFormDetailsLoader
 *
 */
public final class TorriFenFormDetailsLoader implements Consumer {
    public final List faDetailsList;

    public TorriFenFormDetailsLoader(List faDetails) {
        faDetailsList = faDetails;
    }

    @Override
    public final void accept(Object object) {
        List faDetailsList = this.faDetailsList;
        TorriFenFaData faData = (TorriFenFaData) object;
        TorriFenFormDetailPresenter.getInstance()
                .queryAllByFa(faData).stream().filter(
                Objects::nonNull).forEach(
                new TorriFenFaDetailsBuilder(faData, faDetailsList));
    }
}

/*
 * Consumer that passes its stored word list to onShadingWordsLoaded of the accepted
 * ShadingWordListener. Any other object fails the cast.
 */
package ability.awareness;

import java.util.List;
import java.util.function.Consumer;

public final class ShadingWordListConsumer implements Consumer {
    public final List shadingWords;

    public ShadingWordListConsumer(List shadingWords) {
        this.shadingWords = shadingWords;
    }

    @Override
    public final void accept(Object listener) {
        ((ShadingWordCache.ShadingWordListener) listener).onShadingWordsLoaded(shadingWords);
    }
}

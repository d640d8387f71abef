/*
 * Holds shading words and an index in static fields shared by every instance, with currentIndex
 * starting at -1. It keeps its listener only through a WeakReference, so get() returns null once
 * the listener is collected.
 */
package ability.awareness;

import com.huawei.abilitygallery.support.expose.entities.ShadingWord;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShadingWordCache {
    public static List<ShadingWord> sharedShadingWords = new ArrayList();
    public static int currentIndex = -1;
    public WeakReference<ShadingWordListener> listenerRef;

    public interface ShadingWordListener {
        void onShadingWordsLoaded(List<ShadingWord> list);
    }

    public ShadingWordCache(ShadingWordListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }
}

package com.huawei.abilitygallery.util;

import android.content.Context;

/**
 * Gives the context whose resources match the display that the UI is shown on.
 */
public interface DisplayContextProvider {
    /**
     * The display context for the given context.
     *
     * @param context context
     * @return display context
     */
    Context getDisplayContext(Context context);
}

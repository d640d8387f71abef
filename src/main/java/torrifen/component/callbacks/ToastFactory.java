/*
 * Given a Context, resolves the stored text resource through that context's resources and returns
 * a KeyguardToast built with it and the stored duration.
 */
package torrifen.component.callbacks;

import android.content.Context;

import com.huawei.quickabilitycenter.component.KeyguardToast;

import java.util.function.Function;

/**
 * Function that creates a keyguard toast for a given context.
 */
public final class ToastFactory implements Function {
    public final int textResId;
    public final int duration;

    public ToastFactory(int textResId, int duration) {
        this.textResId = textResId;
        this.duration = duration;
    }

    @Override
    public Object apply(Object object) {
        // The argument must be a Context; anything else fails the cast.
        Context context = (Context) object;
        return KeyguardToast.makeText(context,
                context.getResources().getText(textResId), duration);
    }
}

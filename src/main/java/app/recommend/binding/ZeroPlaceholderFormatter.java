package app.recommend.binding;

import com.huawei.quickabilitycenter.xiaoyirecommender.ui.GridLayoutView;

import java.util.function.Function;

/**
 * Ignores its input and always yields "0", unlike the sibling placeholders that give "NA".
 */
public final class ZeroPlaceholderFormatter implements Function {
    public static final ZeroPlaceholderFormatter INSTANCE = new ZeroPlaceholderFormatter();

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = GridLayoutView.DEFAULT_STATE;
        return "0";
    }
}

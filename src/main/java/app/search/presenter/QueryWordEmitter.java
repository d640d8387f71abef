/*
 * Starts a real-time suggestion search when an Observable created from it is subscribed. subscribe
 * requests weather, video and finance domains, plus ability composition when supported. It wraps
 * them with caller, location, personalization, colour-mode and brand settings in a mixed-mode
 * config. It then passes the word to SearchPaUtil.realTimeSearch with a callback holding the
 * state, the request start time, the word and the emitter. The method emits nothing itself.
 */
package app.search.presenter;

import android.os.Build;

import ability.awareness.CommonUtil;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.WeatherUtils;

import com.huawei.ohos.melnenix.search.kit.entity.ConfigParams;
import com.huawei.ohos.melnenix.search.kit.entity.SearchDomainsBuilder;
import com.huawei.ohos.melnenix.search.kit.entity.SearchExtra;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.QueryResultPack;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.Locale;
import java.util.Objects;

/**
 * 查询搜索词
 */
public class QueryWordEmitter implements ObservableOnSubscribe<QueryResultPack> {

    public final QueryWordState presenterState;

    public final String queryWord;

    public QueryWordEmitter(QueryWordState presenterState, String queryWord) {
        this.presenterState = presenterState;
        this.queryWord = queryWord;
    }

    @Override
    public void subscribe(ObservableEmitter<QueryResultPack> emitter) throws Throwable {
        // 请求服务关键字联想词
        QueryWordState state = presenterState;
        String word = queryWord;
        // Throws NullPointerException for a null state. Observable.create forwards a throw from
        // subscribe to the observer's onError.
        Objects.requireNonNull(state);

        SearchDomainsBuilder builder = new SearchDomainsBuilder().searchWeather().searchVideo().searchFinance();
        if (PcModeUtil.isAbilityCompositionSupported()) {
            builder.searchAbilityComposition();
        }
        // The brand is upper-cased with Locale.ROOT so the value does not change with the device
        // language.
        SearchExtra searchExtra = new SearchExtra.Builder()
                .setPkgName("com.huawei.ohos.melnenix")
                .setCallerApp("com.huawei.ohos.melnenix")
                .setLocation(WeatherUtils.cachedLocation)
                .setSearchDomains(builder)
                .setUpSwitch(PcModeUtil.isPersonalizedSearchEnabled() ? SearchExtra.UpSwitch.OPEN : SearchExtra.UpSwitch.CLOSE)
                .setColorMode(UiUtil.isDarkMode(CommonUtil.getProviderContext()) ? SearchExtra.ColorMode.DARK : SearchExtra.ColorMode.LIGHT)
                .setBrand(Build.BRAND.toUpperCase(Locale.ROOT))
                .build();
        ConfigParams configParams = new ConfigParams.Builder().setSearchMode(ConfigParams.SearchMode.MIX)
                .setSearchExtra(searchExtra).build();
        // The start time is taken just before the request and passed to the callback together with
        // the emitter.
        SearchPaUtil.realTimeSearch(word, null, configParams,
            new QueryWordAbilityCallback(state, System.currentTimeMillis(), word, emitter));
    }

}

/*
 * Rx source for a single query. Every subscription rebuilds the whole request, reading the cached
 * location, dark mode, personalisation setting, OAID and user agent at that moment, so two
 * subscribers may send different parameters. The emitter is handed to a
 * FeatureAbilitySearchListener along with the presenter, query and start time, so emitting
 * results, errors and completion is left to that listener rather than to subscribe. Search domains
 * and SearchExtra are built first and then wrapped in mix-mode ConfigParams, because the params
 * carry the extra.
 */
package app.search.presenter;

import android.os.Build;

import ability.awareness.CommonUtil;
import app.log.SearchLog;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.UiUtil;
import app.melnenix.util.WeatherUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import com.huawei.ohos.melnenix.search.kit.entity.ConfigParams;
import com.huawei.ohos.melnenix.search.kit.entity.SearchDomainsBuilder;
import com.huawei.ohos.melnenix.search.kit.entity.SearchExtra;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.SearchResultPack;
import com.huawei.ohos.melnenix.search.presenter.FeatureAbilitySearchListener;

import java.util.Locale;
import java.util.Objects;

/**
 * Builds the search parameters for one query and passes them, together with the emitter, to
 * SearchPaUtil.search.
 */
public class SearchQueryTask implements ObservableOnSubscribe<SearchResultPack> {

    public final AbilitySearchPresenter presenter;

    public final String query;

    /**
     * 构造函数
     * @param presenter presenter
     * @param query 查询词
     */
    public SearchQueryTask(AbilitySearchPresenter presenter, String query) {
        this.presenter = presenter;
        this.query = query;
    }

    @Override
    public void subscribe(ObservableEmitter<SearchResultPack> emitter) throws Throwable {
        Objects.requireNonNull(presenter);
        // Weather, video and finance are always requested. Ability composition is added only when
        // PcModeUtil reports support for it.
        SearchDomainsBuilder searchDomainsBuilder = new SearchDomainsBuilder()
                .searchWeather()
                .searchVideo()
                .searchFinance();
        if (PcModeUtil.isAbilityCompositionSupported()) {
            searchDomainsBuilder.searchAbilityComposition();
        }

        // The location is whatever WeatherUtils has cached, not a fresh lookup. The up switch is
        // OPEN only while personalised search is enabled, and the brand is upper-cased with
        // Locale.ROOT so the device language does not affect it.
        SearchExtra.Builder builder = new SearchExtra.Builder()
                // 设置包名
                .setPkgName("com.huawei.ohos.melnenix")
                // 客户端名
                .setCallerApp("com.huawei.ohos.melnenix")
                // 设置经纬度
                .setLocation(WeatherUtils.cachedLocation)
                // 设置类型
                .setSearchDomains(searchDomainsBuilder)
                // up是否开放
                .setUpSwitch(PcModeUtil.isPersonalizedSearchEnabled()
                        ? SearchExtra.UpSwitch.OPEN : SearchExtra.UpSwitch.CLOSE)
                // 设置夜间模式
                .setColorMode(UiUtil.isDarkMode(CommonUtil.getProviderContext())
                        ? SearchExtra.ColorMode.DARK : SearchExtra.ColorMode.LIGHT)
                // 设置品牌
                .setBrand(Build.BRAND.toUpperCase(Locale.ROOT))
                .setOaid(PcModeUtil.oaid)
                .setUa(PcModeUtil.userAgent);

        // The content card version comes from the app's meta-data entry. If that entry is missing,
        // 0.0 is sent, and a non-string value such as a number is turned into text with
        // String.valueOf.
        Object versionObj = PcModeUtil.getAppMetaData(CommonUtil.getProviderContext(),
                    "com.huawei.ohos.melnenix", "support-content-card-version");
        String version = "0.0";
        if (versionObj != null) {
            version = String.valueOf(versionObj);
        }
        SearchLog.info("VersionUtil", "ContentCard-version=" + version);
        //content card 版本
        SearchExtra searchExtra = builder.setContentCardVersion(version).build();

        ConfigParams params = new ConfigParams.Builder()
                .setSearchMode(ConfigParams.SearchMode.MIX)
                .setSearchExtra(searchExtra)
                .build();
        // openTime is taken just before the search call and passed to the listener together with
        // the query.
        long openTime = System.currentTimeMillis();
        SearchPaUtil.search(query, null, params, new FeatureAbilitySearchListener(presenter, openTime, query, emitter));
    }
}

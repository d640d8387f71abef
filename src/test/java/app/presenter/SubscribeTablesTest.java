/*
 * Checks, through the tables' own helpers, that FA and form subscriptions, the key-value table and
 * the blacklist keep their rules on a real database. fa builds an FA key of package, module
 * "entry", ability and user "0". form copies that key and adds a form name, dimension and local
 * form id, so all forms of one FA share its key. setUp registers the provider under its authority
 * before each test.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.FaSubscribe;
import com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail;
import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.util.EnvironmentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

/**
 * The tables of abilitycenter.db read and write through AbilityCenterProvider on a real SQLite
 * database: subscriptions of FAs and their forms, the key-value table and the blacklist.
 */
@RunWith(DrainingTestRunner.class)
public class SubscribeTablesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        EnvironmentUtil.setPackageContext(context);
        // Registers the provider so content resolver calls to this authority reach it; the tables
        // read and write through those calls.
        Robolectric.setupContentProvider(AbilityCenterProvider.class, "com.huawei.abilitygallery.database");
    }

    private static FaSubscribe fa(String packageName) {
        FaSubscribe faSubscribe = new FaSubscribe();
        faSubscribe.setPackageName(packageName);
        faSubscribe.setModuleName("entry");
        // The ability name comes from the package, e.g. "com.example.weather.MainAbility".
        faSubscribe.setAbilityName(packageName + ".MainAbility");
        faSubscribe.setUserId("0");
        return faSubscribe;
    }

    private static FormSubscribeDetail form(FaSubscribe fa, String dimension) {
        FormSubscribeDetail detail = new FormSubscribeDetail();
        detail.setPackageName(fa.getPackageName());
        detail.setModuleName(fa.getModuleName());
        detail.setAbilityName(fa.getAbilityName());
        detail.setUserId(fa.getUserId());
        detail.setName("widget");
        detail.setDimension(dimension);
        detail.setLocalFormId("0");
        return detail;
    }

    @Test
    public void rowsNeedTheWholeKeyReadBackTheirFieldsAndAreCountedPerFa() {
        FaSubscribeTable table = FaSubscribeTable.getInstance();
        FormSubscribeDetailTable forms = FormSubscribeDetailTable.getInstance();
        FaSubscribe weather = fa("com.example.weather");
        weather.setAppName("Weather");
        weather.setVisible(true);
        FaSubscribe noModule = fa("com.example.taxi");
        // An empty module name leaves the key incomplete, so the insert below is expected to fail.
        noModule.setModuleName("");

        assertFalse(table.insertSubscribe(context, noModule));
        assertTrue(table.insertSubscribe(context, weather));
        // A fresh FA holding only the key finds the stored row, and the fields set before the
        // insert come back.
        FaSubscribe stored = table.queryByFaInfo(context, fa("com.example.weather")).get();
        assertEquals("Weather", stored.getAppName());
        assertTrue(stored.isVisible());
        // the same key twice is refused by the table's primary key
        assertFalse(table.insertSubscribe(context, fa("com.example.weather")));
        assertTrue(forms.subscribeForm(context, form(weather, "2*2")));
        assertTrue(forms.subscribeForm(context, form(weather, "2*4")));
        assertTrue(forms.subscribeForm(context, form(fa("com.example.taxi"), "2*2")));
        // Only the two forms with weather's key are counted. The taxi form is stored even though
        // its FA was never inserted.
        assertEquals(2L, forms.getCount(context, weather));

        assertTrue(forms.unSubscribeForm(context, form(weather, "2*2")));
        assertEquals(1L, forms.getCount(context, weather));
        // deleting what is no longer there counts as a failure
        assertFalse(forms.unSubscribeForm(context, form(weather, "2*2")));
        assertTrue(table.deleteSubscribe(context, weather));
        assertFalse(table.queryByFaInfo(context, weather).isPresent());
        // As with forms, deleting an FA that is already gone returns false.
        assertFalse(table.deleteSubscribe(context, weather));
    }

    @Test
    public void keyValuesAreUpdatedOnlyWhenPresentAndBlacklistKeysJoinTheirNames() {
        assertTrue(FaTableHelper.insertKvValue(context, "FABlackListUpdateTime", "100").isPresent());
        // The update returns the number of rows changed: 1 for the key inserted above.
        assertEquals(1, FaTableHelper.updateKvValue(context, "FABlackListUpdateTime", "200"));
        assertEquals("200", FaTableHelper.queryKvValue(context, "FABlackListUpdateTime"));
        // An update of an absent key changes no rows and does not insert it, so the query below
        // finds nothing and returns the empty string.
        assertEquals(0, FaTableHelper.updateKvValue(context, "FEEDBACK_DEFAULT_TYPE", "1"));
        assertEquals("", FaTableHelper.queryKvValue(context, "FEEDBACK_DEFAULT_TYPE"));
        // An insert with an empty value gives an empty Optional.
        assertFalse(FaTableHelper.insertKvValue(context, "FEEDBACK_DEFAULT_TYPE", "").isPresent());

        ContentValues wholeAbility = new ContentValues();
        wholeAbility.put("packageName", "com.example.ads");
        wholeAbility.put("moduleName", "entry");
        wholeAbility.put("abilityName", "AdAbility");
        ContentValues wholePackage = new ContentValues();
        wholePackage.put("packageName", "com.example.spam");
        context.getContentResolver().insert(AbilityCenterProvider.BLACKLIST_FA_URI, wholeAbility);
        context.getContentResolver().insert(AbilityCenterProvider.BLACKLIST_FA_URI, wholePackage);
        Set<String> blackList = FaTableHelper.queryAllBlackList(context);
        // A row with package, module and ability reads back as those three joined by underscores.
        // A row with only the package reads back as the package alone.
        assertEquals(Set.of("com.example.ads_entry_AdAbility", "com.example.spam"), blackList);
    }
}

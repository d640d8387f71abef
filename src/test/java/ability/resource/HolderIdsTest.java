package ability.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import com.huawei.abilitygallery.DrainingTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each constant of the id holders is the id that the resource apk gives to the same type and name.
 */
@RunWith(DrainingTestRunner.class)
@Config(application = Application.class)
public class HolderIdsTest {
    private static final String PACKAGE = "com.huawei.ohos.melnenix";

    /** Each holder with the resource type of its constants. */
    private static final Object[][] HOLDERS = {
        {ArrayIds.class, "array"},
        {ColorRes2.class, "color"},
        {app.pc.core.ResourceIds.class, "color"},
        {com.huawei.hms.base.ui.R.color.class, "color"},
        {DimenRes.class, "dimen"},
        {app.pc.core.DimenRes.class, "dimen"},
        {DrawableIds.class, "drawable"},
        {app.pc.core.DrawableIds.class, "drawable"},
        {ViewIds.class, "id"},
        {app.pc.core.ViewIds.class, "id"},
        {com.huawei.hms.base.ui.R.id.class, "id"},
        {GridConfigIds.class, "integer"},
        {LayoutResources.class, "layout"},
        {app.pc.core.LayoutIds.class, "layout"},
        {com.huawei.hms.base.ui.R.layout.class, "layout"},
        {MenuIds.class, "menu"},
        {GuideIds.class, "mipmap"},
        {StringIds.class, "plurals"},
        {StringResources.class, "string"},
        {app.pc.core.StringResources.class, "string"},
        {com.huawei.hms.base.ui.R.string.class, "string"},
        {StyleRes.class, "style"},
        {com.huawei.hms.base.ui.R.style.class, "style"},
        {AnimIds.class, "anim"},
        {app.pc.core.AnimationResIds.class, "anim"},
    };

    @Test
    public void everyHolderConstantIsTheIdOfItsResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        for (Object[] holder : HOLDERS) {
            Class<?> type = (Class<?>) holder[0];
            for (Field field : constants(type)) {
                int id = resources.getIdentifier(field.getName(), (String) holder[1], PACKAGE);
                if (id != field.getInt(null)) {
                    wrong.add(type.getName() + "." + field.getName() + " = 0x" + Integer.toHexString(field.getInt(null))
                        + ", apk: 0x" + Integer.toHexString(id));
                }
                checked++;
            }
        }
        // the styleables are no resources of their own: their arrays and indexes are R's
        for (Field field : StyleableRes.class.getDeclaredFields()) {
            Object mine = field.get(null);
            Object r = com.huawei.ohos.melnenix.R.styleable.class.getField(field.getName()).get(null);
            if (mine instanceof int[] ? !Arrays.equals((int[]) mine, (int[]) r) : !mine.equals(r)) {
                wrong.add("StyleableRes." + field.getName());
            }
        }
        assertEquals(new ArrayList<String>(), wrong);
        assertTrue("no holder constants found", checked > 0);
    }

    private static List<Field> constants(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && field.getType() == int.class) {
                fields.add(field);
            }
        }
        return fields;
    }
}

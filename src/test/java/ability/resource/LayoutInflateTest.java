/*
 * Inflates every layout id the holder classes expose and fails once, listing every layout that
 * threw, rather than stopping at the first one. The context wraps the application in its manifest
 * theme so the layouts' theme attributes resolve. describe flattens each failure's cause chain
 * into one line.
 */
package ability.resource;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.huawei.abilitygallery.DrainingTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout that the layout holders name inflates in the app's theme.
 */
@RunWith(DrainingTestRunner.class)
public class LayoutInflateTest {
    /**
     * Only public static int fields of these classes are treated as layout ids; any other field is
     * skipped.
     */
    private static final Class<?>[] HOLDERS = {
        LayoutResources.class, app.pc.core.LayoutIds.class, com.huawei.hms.base.ui.R.layout.class,
    };

    @Test
    public void everyLayoutOfTheHoldersInflates() throws IllegalAccessException {
        Application app = RuntimeEnvironment.getApplication();
        Context context = new ContextThemeWrapper(app, app.getApplicationInfo().theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        for (Class<?> holder : HOLDERS) {
            for (Field field : holder.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                String name = holder.getSimpleName() + "." + field.getName();
                try {
                    // attached to a parent, so that a <merge> root inflates as well
                    inflater.inflate(field.getInt(null), new FrameLayout(context), true);
                } catch (RuntimeException | LinkageError e) {
                    // LinkageError is caught too, so a view class that fails to load is listed
                    // like any other failure and the remaining layouts still inflate.
                    failed.add(name + ": " + describe(e));
                }
            }
        }
        assertTrue("layouts that do not inflate:\n" + String.join("\n", failed), failed.isEmpty());
    }

    private static String describe(Throwable e) {
        StringBuilder sb = new StringBuilder();
        // Walks the whole cause chain, so a wrapped failure reads like "InflateException: msg |
        // ClassNotFoundException: msg | ".
        for (Throwable t = e; t != null; t = t.getCause()) {
            sb.append(t.getClass().getSimpleName()).append(": ").append(t.getMessage()).append(" | ");
        }
        return sb.toString();
    }
}

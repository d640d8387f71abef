/*
 * Stand-in for the vendor UI widget kit's common helpers (support.common.utils.helper), which no registry
 * serves: creates the variant of a widget that fits the device, and interpolates along a straight line.
 */
package support.common.utils.helper;

import android.content.Context;
import android.util.Log;

import com.huawei.uikit.hwresources.utils.HwWidgetInstantiator;

import java.lang.reflect.InvocationTargetException;

public final class CommonUtils {
    private static final String TAG = "CommonUtils";

    private CommonUtils() {
    }

    /**
     * Creates a widget through its one-argument (Context) constructor: the device variant when the device is
     * of the given type, else the default one.
     *
     * @param context the context that tells the device type
     * @param widgetVersion the version of the widget asked for (any variant built here serves it)
     * @param deviceType the device type the variant is for (1 phone, 2 tablet)
     * @param variantContext the context to build the variant with
     * @param variantClass the variant class
     * @param defaultContext the context to build the default widget with
     * @param defaultClass the default class
     * @return the widget, or null when it cannot be built
     */
    public static Object instantiateWidget(Context context, int widgetVersion, int deviceType,
        Context variantContext, Class<?> variantClass, Context defaultContext, Class<?> defaultClass) {
        boolean useVariant = HwWidgetInstantiator.getCurrnetType(context) == deviceType;
        Object widget = useVariant ? create(variantContext, variantClass) : null;
        return widget != null ? widget : create(defaultContext, defaultClass);
    }

    private static Object create(Context context, Class<?> cls) {
        if (context == null || cls == null) {
            return null;
        }
        try {
            return cls.getConstructor(Context.class).newInstance(context);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
            | InvocationTargetException e) {
            Log.e(TAG, "cannot instantiate " + cls.getName() + ": " + e);
            return null;
        }
    }

    /**
     * The value at x on the line through (x0, y0) with the given slope.
     *
     * @param x where to read the line
     * @param x0 the known point's x
     * @param slope the slope
     * @param y0 the known point's y
     * @return y0 + slope * (x - x0)
     */
    public static float interpolate(float x, float x0, float slope, float y0) {
        return y0 + slope * (x - x0);
    }
}

/*
 * Stand-in for the vendor system widget helper class HwWidgetUtils (huawei.android.widget), which no registry
 * serves. Its users name only the class itself (as the first target of an intent whose component they set
 * right after), so it holds nothing else.
 */
package huawei.android.widget;

public final class HwWidgetUtils {
    private HwWidgetUtils() {
    }
}

/*
 * Checks the parameters for adding an item to an external screen, through a lazily created
 * singleton. Both checks log an error and return false when a value fails.
 */
package app.presenter;

import android.text.TextUtils;

import app.cache.unused.EmptyHolder;

import com.huawei.abilitygallery.util.FaLog;

public class BaliFormValidator {
    private static final String TAG = "BaliFormPresenter";

    public static volatile BaliFormValidator instance;

    public final EmptyHolder cache = new EmptyHolder();

    public static BaliFormValidator getInstance() {
        if (instance == null) {
            synchronized (BaliFormValidator.class) {
                if (instance == null) {
                    instance = new BaliFormValidator();
                }
            }
        }
        return instance;
    }

    /**
     * All three names must be non-null and non-empty, because TextUtils.isEmpty treats null as
     * empty.
     */
    public final boolean isPkgParamValid(String bundleName, String moduleName, String abilityName) {
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(abilityName)) {
            FaLog.error(TAG, "isAddToExternalScreenParamValid pkg param is invalid");
            return false;
        }
        return true;
    }

    public final boolean isFormParamValid(String formName, int dimension) {
        // dimension must lie in 1 to 4 inclusive: 0 or 5 fails and 4 passes. A null or empty
        // formName also fails.
        if (TextUtils.isEmpty(formName) || dimension < 1 || dimension > 4) {
            FaLog.error(TAG, "isAddToExternalScreenFormParamValid form param is invalid");
            return false;
        }
        return true;
    }
}

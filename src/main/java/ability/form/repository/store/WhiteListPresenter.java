/*
 * Decides whether a form entry is allowed by matching ever longer keys built from its fields
 * against a list of strings, using a lazily created shared instance.
 */
package ability.form.repository.store;

import ability.form.common.DataConvertUtil;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * WhiteList Data Presenter, it checks fa details against a white list
 */
public class WhiteListPresenter {
    private static final String TAG = "WhiteListPresenter";

    /**
     * Volatile and paired with double-checked locking in getInstance, so all threads share one
     * fully built instance.
     */
    public static volatile WhiteListPresenter instance = null;

    /**
     * Get instance of WhiteListPresenter
     *
     * @return instance of WhiteListPresenter
     */
    public static WhiteListPresenter getInstance() {
        if (instance == null) {
            synchronized (WhiteListPresenter.class) {
                if (instance == null) {
                    instance = new WhiteListPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Judge if this pkg is in whiteList by different grade
     *
     * @param data          FaDetails
     * @param whiteListSet  white list
     * @return if this pkg is in whiteList by different grade
     */
    public boolean isInWhiteList(FaDetails data, CopyOnWriteArrayList<String> whiteListSet) {
        // An empty list always means no match, before any key is built.
        if (CollectionUtil.isEmpty(whiteListSet)) {
            FaLog.error(TAG, "whiteListSet is empty");
            return false;
        }

        if (whiteListSet.contains(data.getPackageName())) {
            return true;
        }

        // One builder grows in place, so each key extends the previous one with an underscore and
        // the next field, and the first key that matches returns true. With package a, module m,
        // ability x and form f, the keys tried are a, a_m, a_m_x, a_m_x_f and finally a_m_x_f_
        // followed by the dimension name.
        StringBuilder validIdStringBuilder = new StringBuilder();
        validIdStringBuilder.append(data.getPackageName());
        validIdStringBuilder.append("_");
        validIdStringBuilder.append(data.getModuleName());
        String validPkgId = validIdStringBuilder.toString();
        FaLog.info(TAG, "isInWhiteList info is :" + validPkgId);
        if (whiteListSet.contains(validPkgId)) {
            return true;
        }

        validIdStringBuilder.append("_");
        validIdStringBuilder.append(data.getAbilityName());
        validPkgId = validIdStringBuilder.toString();
        FaLog.info(TAG, "isInWhiteList info is :" + validPkgId);
        if (whiteListSet.contains(validPkgId)) {
            return true;
        }

        validIdStringBuilder.append("_");
        validIdStringBuilder.append(data.getFormName());
        validPkgId = validIdStringBuilder.toString();
        FaLog.info(TAG, "isInWhiteList info is :" + validPkgId);
        if (whiteListSet.contains(validPkgId)) {
            return true;
        }

        validIdStringBuilder.append("_");
        // The last key uses the name DataConvertUtil gives for the form type rather than the raw
        // type value, and the result of its lookup is returned directly.
        validIdStringBuilder.append(DataConvertUtil.dimensionNameOf(data.getFormType()));
        validPkgId = validIdStringBuilder.toString();
        FaLog.info(TAG, "isInWhiteList info is :" + validPkgId);
        return whiteListSet.contains(validPkgId);
    }
}

/*
 * Holds a process-wide singleton, built lazily with double-checked locking. dbCacheList mirrors
 * the last database read and shrinks as cards are deleted or their app is uninstalled; callers get
 * copies, never the held list. Form update state and form cache removal go straight to
 * FormPresenter and TorriFenDataCacheManager. The tip flags are booleans in TorriFen preferences,
 * returned as 1 or 0.
 */
package com.huawei.quickabilitycenter.utils.manager;

import android.content.Context;
import android.text.TextUtils;

import ability.form.repository.store.TorriFenFormDetailPresenter;
import ability.form.repository.store.TorriFenFaPresenter;
import app.presenter.FormPresenter;
import app.torrifen.cache.TorriFenDataCacheManager;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.torrifen.TorriFenSpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cards of the quick center edit page: the list read from torrifen.db (held until the next read), the cards'
 * form caches, and the flags of the two tip bubbles that the edit page shows once each.
 */
public class TorriFenEditDataManager {
    private static final String TAG = "TorriFenEditDataManager";

    private static final String KEY_FIRST_ENTER = "quick_center_edit_first_enter";

    private static final String KEY_SECOND_ENTER = "quick_center_edit_second_enter";

    /**
     * Volatile so a thread that sees the field set also sees a fully built instance.
     */
    private static volatile TorriFenEditDataManager instance;

    /**
     * Copy-on-write, so readers iterate a stable snapshot while deletions change the list.
     */
    private final CopyOnWriteArrayList<FaDetails> dbCacheList = new CopyOnWriteArrayList<>();

    private TorriFenEditDataManager() {
    }

    /**
     * Gets the single instance.
     *
     * @return the manager
     */
    public static TorriFenEditDataManager getInstance() {
        if (instance == null) {
            synchronized (TorriFenEditDataManager.class) {
                // Checked again under the lock so two threads racing past the first check build
                // only one instance.
                if (instance == null) {
                    instance = new TorriFenEditDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the quick center cards from the database (in their stored order) and keeps them.
     *
     * @return the cards, never null
     */
    public List<FaDetails> getDbCacheList() {
        List<FaDetails> list = TorriFenFaPresenter.getInstance().queryAll();
        // Clear then addAll replaces the held list, so a card gone from the database is gone from
        // it too.
        dbCacheList.clear();
        dbCacheList.addAll(list);
        FaLog.info(TAG, "getDbCacheList size = " + list.size());
        // A copy, so a caller reordering or trimming its list leaves the held list untouched.
        return new ArrayList<>(list);
    }

    /**
     * Lets the cards' forms update, or stops them.
     *
     * @param faDetailsList the cards
     * @param isUpdatable   whether their forms may update
     */
    public void setFormsUpdateState(List<FaDetails> faDetailsList, boolean isUpdatable) {
        FormPresenter.getInstance().setFormsUpdateState(faDetailsList, isUpdatable);
    }

    /**
     * Deletes one card from the database and from the held list.
     *
     * @param faDetails the card
     */
    public void deleteSingleForm(FaDetails faDetails) {
        if (faDetails == null) {
            FaLog.error(TAG, "deleteSingleForm faDetails is null");
            return;
        }
        // Matched by form id, so a different object for the same card is removed too; this happens
        // whatever the database delete returns.
        dbCacheList.removeIf(item -> item.getFormId() == faDetails.getFormId());
        boolean isDeleted = TorriFenFormDetailPresenter.getInstance().deleteFormDetail(faDetails);
        FaLog.info(TAG, "deleteSingleForm formId = " + faDetails.getFormId() + " result = " + isDeleted);
    }

    /**
     * Drops the cards of an uninstalled app: they leave the held list, their forms and their database rows.
     *
     * @param packageName the uninstalled app
     * @return the cards that remain
     */
    public List<FaDetails> filterHasUninstallFa(String packageName) {
        // An empty held list triggers a database read first; if the database is also empty, the
        // result is an empty list.
        if (dbCacheList.isEmpty()) {
            getDbCacheList();
        }
        // Works on a copy so the iterator can remove entries while the held list is trimmed
        // separately.
        List<FaDetails> remaining = new ArrayList<>(dbCacheList);
        Iterator<FaDetails> iterator = remaining.iterator();
        while (iterator.hasNext()) {
            FaDetails faDetails = iterator.next();
            // TextUtils.equals treats two nulls as equal. Example: cards A and C of package x and
            // B of package y, filtered by x, return [B] and delete two forms.
            if (faDetails != null && TextUtils.equals(packageName, faDetails.getPackageName())) {
                iterator.remove();
                dbCacheList.remove(faDetails);
                // False deletes the form from the cache rather than just releasing it.
                removeCache(String.valueOf(faDetails.getFormId()), false);
                TorriFenFormDetailPresenter.getInstance().deleteFormDetail(faDetails);
                FaLog.info(TAG, "filterHasUninstallFa remove formId = " + faDetails.getFormId());
            }
        }
        return remaining;
    }

    /**
     * Takes a card's form out of the form cache.
     *
     * @param recordId    the form id as cached
     * @param recoverFlag true to release the form only, false to delete it
     */
    public void removeCache(String recordId, boolean recoverFlag) {
        TorriFenDataCacheManager.SingletonHolder.INSTANCE.removeForm(recordId, recoverFlag);
    }

    /**
     * Whether the first tip bubble was shown.
     *
     * @param context context
     * @return 1 once shown, else 0
     */
    public int getFirstEnterFlag(Context context) {
        // A flag never stored reads as false and gives 0.
        return TorriFenSpUtil.getPreferenceBoolean(context, KEY_FIRST_ENTER, false) ? 1 : 0;
    }

    /**
     * Records that the first tip bubble was shown.
     *
     * @param context context
     */
    public void storeFirstEnterFlag(Context context) {
        TorriFenSpUtil.storePreferenceBoolean(context, KEY_FIRST_ENTER, true);
    }

    /**
     * Whether the second tip bubble was shown.
     *
     * @param context context
     * @return 1 once shown, else 0
     */
    public int getSecondEnterFlag(Context context) {
        return TorriFenSpUtil.getPreferenceBoolean(context, KEY_SECOND_ENTER, false) ? 1 : 0;
    }

    /**
     * Records that the second tip bubble was shown.
     *
     * @param context context
     */
    public void storeSecondEnterFlag(Context context) {
        TorriFenSpUtil.storePreferenceBoolean(context, KEY_SECOND_ENTER, true);
    }
}

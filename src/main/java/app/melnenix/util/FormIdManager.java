/*
 * Keeps one shared, lazily created registry of form ids. getInstance builds it on first call under
 * a class lock, and addFormId stores each id in a set, so a repeated id is stored once but logged
 * each time.
 */
package app.melnenix.util;

import app.log.SearchLog;

import java.util.HashSet;
import java.util.Set;

public class FormIdManager {
    public static FormIdManager instance;
    public Set<Long> formIds;

    public static FormIdManager getInstance() {
        if (instance == null) {
            synchronized (FormIdManager.class) {
                if (instance == null) {
                    instance = new FormIdManager();
                }
            }
        }
        return instance;
    }

    public void addFormId(long formId) {
        if (formIds == null) {
            formIds = new HashSet<>();
        }

        formIds.add(formId);
        SearchLog.info("FormManager", "add formId = " + formId);
    }
}

/*
 * Packs a form's identity and a statistic session into Android Intent extras under
 * ohos.extra.param.key.* names. The constructor copies the fields from a Form once. toIntent then
 * emits the full identity, while toUpdateTickIntent emits only the session, the form id and a
 * counter that rises on each call, so the builder keeps state between calls.
 */
package com.huawei.ohos.localability;

import android.content.Intent;

/**
 * FormIntentBuilder is used to generate intents form form-entity.
 */
public class FormIntentBuilder {
    private String statisticSession = "";

    /**
     * Counter kept across toUpdateTickIntent calls on this instance; it starts at 0, so the first
     * update intent carries 1.
     */
    private long updateTick = 0L;

    private String bundleName = "";

    private String moduleName = "";

    private String abilityName = "";

    private String formName = "";

    private long formId = 0L;

    private int dimension = 0;

    /**
     * FormIntentBuilder
     *
     * @param form      form
     * @param statisticSession statisticSession
     */
    public FormIntentBuilder(Form form, String statisticSession) {
        // If either argument is null, every field keeps its default of empty strings and zeros,
        // and both intent methods still build intents from those values.
        if (form == null || statisticSession == null) {
            return;
        }
        this.statisticSession = statisticSession;
        formId = form.getId();
        bundleName = form.getBundleName();
        moduleName = form.getModuleName();
        abilityName = form.getAbilityName();
        formName = form.getFormName();
        dimension = form.getDimension();
    }

    /**
     * Generate the intent describing the form
     *
     * @return intent
     */
    public Intent toIntent() {
        Intent intent = new Intent();
        intent.putExtra("ohos.extra.param.key.form_statistic_session", statisticSession);
        intent.putExtra("ohos.extra.param.key.form_identity", formId);
        intent.putExtra("ohos.extra.param.key.bundle_name", bundleName);
        intent.putExtra("ohos.extra.param.key.module_name", moduleName);
        intent.putExtra("ohos.extra.param.key.ability_name", abilityName);
        intent.putExtra("ohos.extra.param.key.form_name", formName);
        intent.putExtra("ohos.extra.param.key.form_dimension", dimension);
        return intent;
    }

    /**
     * Generate the intent carrying the next update tick
     *
     * @return intent
     */
    public Intent toUpdateTickIntent() {
        Intent intent = new Intent();
        intent.putExtra("ohos.extra.param.key.form_statistic_session", statisticSession);
        intent.putExtra("ohos.extra.param.key.form_identity", formId);
        // The tick is incremented before it is put, so three calls on one builder carry 1, 2 and
        // 3.
        intent.putExtra("ohos.extra.param.key.form_update_tick", ++updateTick);
        return intent;
    }
}

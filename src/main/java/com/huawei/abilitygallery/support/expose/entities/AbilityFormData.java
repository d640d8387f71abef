/*
 * Groups an FaDetails entry, its Form and the Android View shown for it so the three can be passed
 * around as one object; every field starts null and is filled through its setter.
 */
package com.huawei.abilitygallery.support.expose.entities;

import android.view.View;

import com.huawei.ohos.localability.Form;

/**
 * Ability Form Data.
 *
 */
public class AbilityFormData {
    private FaDetails faDetails;
    private Form form;
    private View formView;

    public FaDetails getFaDetails() {
        return this.faDetails;
    }

    public Form getForm() {
        return this.form;
    }

    public View getFormView() {
        return this.formView;
    }

    public void setFaDetails(FaDetails faDetails) {
        this.faDetails = faDetails;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public void setFormView(View formView) {
        this.formView = formView;
    }

    @Override
    public String toString() {
        // The Form is left out of this text, so two instances that differ only in their Form print
        // the same.
        return "AbilityFormData{formView=" + this.formView + ", faDetails=" + this.faDetails + '}';
    }
}

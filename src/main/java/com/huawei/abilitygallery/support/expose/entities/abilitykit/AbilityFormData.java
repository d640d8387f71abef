package com.huawei.abilitygallery.support.expose.entities.abilitykit;

import android.view.View;

/**
 * Fa card data.
 */
public class AbilityFormData {
    /**
     * Holds a strong reference to the view, which keeps it and its context reachable for as long
     * as this object lives.
     */
    private View formView;

    private AbilityDetail abilityDetail;

    /**
     * Gets ability details.
     *
     * @return the ability details
     */
    public AbilityDetail getAbilityDetail() {
        return abilityDetail;
    }

    /**
     * Gets card view.
     *
     * @return the card view
     */
    public View getFormView() {
        return formView;
    }

    /**
     * Sets ability details.
     *
     * @param abilityDetail the ability details
     */
    public void setAbilityDetail(AbilityDetail abilityDetail) {
        this.abilityDetail = abilityDetail;
    }

    /**
     * Sets card view.
     *
     * @param formView the card view
     */
    public void setFormView(View formView) {
        this.formView = formView;
    }

    @Override
    public String toString() {
        // Labels abilityDetail as "faDetails". Both parts go through string concatenation, so a
        // null one prints as "null".
        return "AbilityFormData{" + "formView=" + formView + ", faDetails=" + abilityDetail + '}';
    }
}

/*
 * Dialog item view that centers its content horizontally, inflates its item layout into itself and
 * keeps the form host card from that layout.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import ability.resource.LayoutResources;
import ability.resource.ViewIds;

public class AbilityKitAddHomeItemView extends RelativeLayout {
    public final Context context;
    public CardView formHostCard;
    public View innerView;

    public AbilityKitAddHomeItemView(@NonNull Context context) {
        this(context, null);
    }

    public AbilityKitAddHomeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbilityKitAddHomeItemView(@NonNull Context context,
        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Only this container is marked not important for accessibility; its children are still
        // evaluated on their own.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LayoutInflater.from(context).inflate(LayoutResources.ability_kit_add_home_dialog_item_view, this);
        // Null if the inflated layout lacks this id.
        formHostCard = findViewById(ViewIds.ability_kit_form_host_view_content_form);
    }
}

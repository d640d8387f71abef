/*
 * Stand-in for the vendor UI widget kit's sub tab listener (com.huawei.uikit.hwsubtab), which no registry
 * serves: told when its tab is selected, unselected or selected again. The fragment transaction passed, if
 * any, is committed after the call when something was put in it.
 */
package com.huawei.uikit.hwsubtab.widget;

import androidx.fragment.app.FragmentTransaction;

public interface HwSubTabListener {
    void onSubTabSelected(HwSubTab subTab, FragmentTransaction fragmentTransaction);

    void onSubTabUnselected(HwSubTab subTab, FragmentTransaction fragmentTransaction);

    void onSubTabReselected(HwSubTab subTab, FragmentTransaction fragmentTransaction);
}

/*
 * Holds six int constants whose values rise by one from 2131689472 in the order of the names, and
 * they are inlined at compile time into classes that read them.
 */
package ability.resource;

public final class GuideIds {
    public static final int guide_tab_switch = 2131689472;
    public static final int guide_use_ability_space = 2131689473;
    public static final int ic_quick_center_empty = 2131689474;
    public static final int ic_quick_center_guide = 2131689475;
    public static final int ic_quick_center_main_empty = 2131689476;
    public static final int share_ability_space_default = 2131689477;
}

/*
 * Holds integer identifiers for array resources as public static final constants, one per named
 * array.
 */
package ability.resource;

/**
 * Array resource ids.
 */
public final class ArrayIds {
    /** ID:ability_names */
    public static final int ability_names = 2130903040;

    /** ID:china_time */
    public static final int china_time;

    /** ID:form_dimensions */
    public static final int form_dimensions = 2130903042;

    /** ID:form_names */
    public static final int form_names = 2130903043;

    /** ID:infocenter_item_info */
    public static final int infocenter_item_info;

    /** ID:module_names */
    public static final int module_names = 2130903045;

    /** ID:normal_12_time */
    public static final int normal_12_time;

    /** ID:package_names */
    public static final int package_names = 2130903047;

    static {
        // These three are assigned here rather than at declaration, so they are not compile-time
        // constants: other classes read them at run time instead of copying the value in.
        china_time = 2130903041;
        infocenter_item_info = 2130903044;
        normal_12_time = 2130903046;
    }
}

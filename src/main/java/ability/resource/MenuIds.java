/*
 * Holds two int constants, 2131623936 and 2131623937, which differ by one.
 */
package ability.resource;

public final class MenuIds {
    public static final int message_long_click_menu = 2131623936;
    public static final int message_toolbar_menu = 2131623937;
}

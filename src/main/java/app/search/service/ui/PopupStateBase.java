/*
 * Adds four integer size and offset fields to PopupHolder; none of them is set here.
 */
package app.search.service.ui;

public class PopupStateBase extends PopupHolder {
    public int windowWidth;
    public int menuContentWidth;
    public int shadowTop;
    public int shadowEnd;
}

/*
 * Callback with one no-argument method for reacting to a menu item click.
 */
package b.d.l.b.j.x.popup;

public interface ItemClickHandler {
    void itemOnClick();
}

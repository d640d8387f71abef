package app.search.service.ui;

/**
 * Adds anchor coordinates and size to PopupHolder and inherits its dismiss behaviour.
 */
public class PopupStateBase extends PopupHolder {
    public int anchorX;
    public int anchorY;
    public int heightValue;
    public int widthValue;
}

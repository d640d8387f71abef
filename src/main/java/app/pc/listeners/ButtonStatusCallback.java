/*
 * Tells ButtonImageProvider whether next or previous items exist, which picks enabled or disabled
 * icons.
 */
package app.pc.listeners;

public interface ButtonStatusCallback {
    boolean hasNext();

    boolean hasPrevious();
}

/*
 * Does nothing when run. The shared EMPTY instance can be used wherever a Runnable is required.
 */
package app.torrifen.task;

/**
 * empty implementation of runnable
 */
public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable EMPTY = new NoOpRunnable();

    @Override
    public final void run() {
    }
}

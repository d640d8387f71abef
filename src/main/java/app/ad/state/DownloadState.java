/*
 * Holds mutable download status fields, which all start at zero or false.
 */
package app.ad.state;

public class DownloadState {
    public int status;
    public int progress;
    public int total;
    public boolean paused;
    public boolean cancelled;
}

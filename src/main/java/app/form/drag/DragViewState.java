/*
 * Plain holder for a dragged view's position and offset, both starting at 0, plus the announcer it
 * uses.
 */
package app.form.drag;

import com.huawei.abilitygallery.util.DragViewStateAnnouncer;

public class DragViewState {
    public int position = 0;
    public int offset = 0;
    public DragViewStateAnnouncer announcer;
}

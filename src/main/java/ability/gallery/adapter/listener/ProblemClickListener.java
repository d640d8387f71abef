/*
 * Forwards a click on an inner view of a problem category row to the row's item view, so the row's
 * own click handling runs as if the whole row were tapped.
 */
package ability.gallery.adapter.listener;

public final class ProblemClickListener implements android.view.View.OnClickListener {
    public final com.huawei.abilitygallery.ui.adapter.ProblemCategoryAdapter.ProblemViewHolder holder;

    public ProblemClickListener(com.huawei.abilitygallery.ui.adapter.ProblemCategoryAdapter.ProblemViewHolder holder) {
        this.holder = holder;
    }

    @java.lang.Override
    public final void onClick(android.view.View v) {
        com.huawei.abilitygallery.ui.adapter.ProblemCategoryAdapter.ProblemViewHolder holder = this.holder;
        // -- 将点击转发给整个条目 --
        android.view.View itemView = holder.itemView;
        itemView.performClick();
    }
}

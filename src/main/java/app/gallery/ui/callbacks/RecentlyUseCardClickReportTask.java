/*
 * Reports a click on a card in the recently used list as a PriorityRunnable meant to run off the
 * calling thread. It looks up the clicked FaDetails in the view's faDetailsList by index and fills
 * the shared ExtendedRecord.Builder with fixed labels plus session, location, AB and content
 * values. It then sends a HiView card position report and a HiAnalytics click report for event
 * 991680009. Last, if the holder is a RecentlyHolder with a card view, that MelnenixCardView
 * reports a promotion business click and its pocket exposure. The builder is written in place, so
 * the caller's builder ends up holding every value set here.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ExtendedRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.LinkTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.ReceiptTypeEnum;
import com.huawei.abilitygallery.ui.adapter.RecentlyAdapter;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

/**
 *工作台 卡片点击埋点
 */
public class RecentlyUseCardClickReportTask extends PriorityRunnable {
    public final int index;

    /**
     * The topScene argument is accepted but not stored; run always sets topSceneId to "my
     * services".
     */
    public RecentlyUseCardClickReportTask(RecentlyUseView recentlyUseView, int index, ExtendedRecord.Builder builder, String topScene, String sessionId, RecyclerView.ViewHolder viewHolder) {
        view = recentlyUseView;
        this.index = index;
        cardInfo = builder;
        this.sessionId = sessionId;
        holder = viewHolder;
    }

    /**
     * Mutated in run. Each report gets its own ExtendedRecord built from it at the moment of the
     * call.
     */
    public final ExtendedRecord.Builder cardInfo;

    /**
     * Sent as the iconUrl field of both reports.
     */
    public final String sessionId;

    /**
     * Checked in run; only a RecentlyHolder leads to the business click and exposure.
     */
    public final RecyclerView.ViewHolder holder;

    public final RecentlyUseView view;

    @Override
    public void run() {
        List<FaDetails> faDetailsList = view.faDetailsList;
        // A null list or an out-of-range index is logged, and the task returns before any report
        // is sent.
        if (faDetailsList == null || index < 0 || index >= faDetailsList.size()) {
            FaLog.error("RecentlyUseView", "reportRecentlyUseViewCardClick invalid index");
            return;
        }
        FaDetails faDetails = view.faDetailsList.get(index);
        // An empty content id is reported as "NA".
        String contentId = TextUtils.isEmpty(faDetails.getContentId()) ? "NA" : faDetails.getContentId();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        cardInfo.topSceneId = "my services";
        cardInfo.vniVersion = "recently used";
        // The reported position is 1-based: index 0 is sent as "1".
        cardInfo.sourceName = String.valueOf(index + 1);
        cardInfo.owner = AbTestUtils.getAbInfo();
        // As with contentId, an empty report location becomes "NA". getReportLocation is called
        // twice, once for the check and once for the value.
        cardInfo.pageUrl = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA" : LocationUtil.getReportLocation();
        cardInfo.actDsc = "NA";
        cardInfo.crowdTitle = "intact mode";
        cardInfo.iconUrl = sessionId;
        cardInfo.crowdKey = contentId;
        cardInfo.category = "noCache";
        // Each report takes its own ExtendedRecord snapshot of the builder. novelSyntax is set
        // after the HiView snapshot, so only the HiAnalytics click report carries the display
        // description.
        hiViewReport.onCardPosition(new ExtendedRecord(cardInfo), faDetails, index);
        cardInfo.novelSyntax = ReportUtil.resolveDisplayDescription(view.mContext, faDetails);
        HiAnalyticsSyncOperationsStrategy instance = HiAnalyticsSyncOperationsStrategy.getInstance();
        Objects.requireNonNull(cardInfo);
        instance.reportCardClick(991680009, new ExtendedRecord(cardInfo), faDetails, index);
        RecentlyUseView recentlyUseView = view;
        RecyclerView.ViewHolder viewHolder = holder;
        Objects.requireNonNull(recentlyUseView);
        // The business click and pocket exposure are sent only for a RecentlyHolder whose card
        // view is set. Both analytics reports above have already been sent either way.
        if (!(viewHolder instanceof RecentlyAdapter.RecentlyHolder)) {
            FaLog.error("RecentlyUseView", "RecentlyUseView viewHolder invalid");
            return;
        }
        RecentlyAdapter.RecentlyHolder faViewHolder = (RecentlyAdapter.RecentlyHolder) viewHolder;
        Objects.requireNonNull(faViewHolder);
        // The card view is wrapped in a WeakReference and fetched again for each call below. A
        // null card view ends the task without the business click or the exposure.
        WeakReference weakReference = new WeakReference(faViewHolder.cardView);
        if (weakReference.get() == null) {
            return;
        }
        FaLog.info("RecentlyUseView", "report RecentlyUseView business click");
        ((MelnenixCardView) weakReference.get()).reportBusinessClick(ReceiptTypeEnum.PROMOTION.getType(), LinkTypeEnum.FA.getType());
        FaLog.info("RecentlyUseView", "RecentlyUseView click exposurePocket");
        ((MelnenixCardView) weakReference.get()).exposurePocket();
    }
}

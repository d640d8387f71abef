/*
 * Adapter for the no-result recommendation grid, where each IndexableObject becomes a square card.
 * The card's width is fixed at construction from the display's column count. Binding first resets
 * the reused holder, then sizes and decorates it. For items of type 1 it then asks the form
 * service for a live card through AbilityFormUtils with a FormAcquireCallback. For other items, or
 * when that request fails or throws, it posts a backup-card task to the row instead. The callback
 * posts the acquired form to its row and records the form's id, or falls back to a backup card if
 * the form is uninstalled. Click listeners on the description strip and on the acquired-card area
 * report the row position to the CardClickListener.
 */
package com.huawei.ohos.melnenix.search.view.noresultview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.pc.core.DimenRes;
import app.pc.core.LayoutIds;
import app.pc.core.PcConfigurationHelper;
import app.pc.core.ViewIds;
import app.log.SearchLog;
import app.melnenix.util.PcModeState;
import app.melnenix.util.FormBlurHelper;
import app.melnenix.util.FormIdManager;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.RoundRectOutline;
import app.melnenix.util.UiUtil;
import search.metaservice.support.MetaServiceContext;
import view.search.noresult.listeners.CardDescClickListener;
import view.search.noresult.listeners.CardViewClickListener;
import view.search.noresult.listeners.FaCardBindTask;
import view.search.noresult.listeners.FaViewAttachTask;
import app.util.LogHelper;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.localability.AbilityFormUtils;
import com.huawei.ohos.localability.Form;
import com.huawei.ohos.localability.FormCallback;
import com.huawei.ohos.localability.FormException;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class NoResultRecommendFaAdapter extends BaseAdapter<IndexableObject, RecyclerView.ViewHolder> {
    private static final String TAG = "NoResultRecommendFaAdapter";

    public CardClickListener cardListener;

    /**
     * Held weakly. setCardDescriptionTextWidth returns early once the context has been cleared.
     */
    public WeakReference<Context> contextRef;

    /**
     * Recomputed on every bind. A platform radius is used when one exists; otherwise the app's
     * default corner radius is used.
     */
    public float cardViewRadius;

    /**
     * Side length in pixels of the rounded outline that clips the border image. It is recomputed
     * on each bind from the current column count.
     */
    public int cardViewSize;

    /**
     * Column width set once in the constructor. Card views, containers and rows are all sized to
     * it, so a later change of column count only takes effect in a new adapter.
     */
    public int itemWidth;

    public Drawable cardBackground;

    /**
     * Passed unchanged to each card view, along with the row position and sourceTag.
     */
    public int cardMode;

    public String sourceTag;

    public NoResultRecommendFaAdapter(Context context, List<IndexableObject> indexableObjectList, int cardMode, String sourceTag, CardClickListener listener) {
        this.cardListener = listener;
        this.contextRef = new WeakReference<>(context);
        this.items = indexableObjectList;
        this.cardMode = cardMode;
        this.sourceTag = sourceTag;
        // The column width is built from the screen's column count, the grid's start margin and
        // the gap between items. This needs the context to still be reachable during construction.
        int columnNum = LaunchOptionsHelper.getDisplayColumnCount(contextRef.get());
        // 计算并设置每个列表项的宽度
        LogHelper.appendListSize(items, LogHelper.createBuilder("mIndexableObjectList size is "), TAG);
        itemWidth = LaunchOptionsHelper.calcColumnWidth(contextRef.get(), columnNum,
                UiUtil.getDimensionPixelSize(DimenRes.fa_grid_card_margin_start),
                contextRef.get().getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items));
        // 通知数据集的改变，数据会自动更新
        notifyDataSetChanged();
    }

    /**
     * Sizes the title under a card to fit the column width. When the count is above 1, it also
     * shows the count in brackets beside the title.
     */
    public final void setCardDescriptionTextWidth(FacardViewHolder holder, String showString, int count) {
        SearchLog.info(TAG, "setCardDescriptionTextWidth");
        if (contextRef.get() == null) {
            SearchLog.error(TAG, "mContext == null");
            return;
        }

        // 获取配置信息
        Configuration configuration = contextRef.get().getResources().getConfiguration();

        // Above twice the normal font scale, the title and count text are pinned to 84 pixels.
        // setTextSize reads its value as sp, so dividing by scaledDensity cancels the scaling.
        if (configuration.fontScale > 2) {
            // 字体缩放超过2倍时，标题字体大小保持恒定不变
            final int defaultTextSize = 84;
            float scale = defaultTextSize / contextRef.get().getResources().getDisplayMetrics().scaledDensity;
            holder.cardSize.setTextSize(scale);
            holder.cardDescription.setTextSize(scale);
        }

        // 获取描述文本的布局参数
        ViewGroup.LayoutParams layoutParams = holder.cardDescription.getLayoutParams();
        Context rawContext = contextRef.get();
        // Density comes from the PC-mode context when one exists, otherwise from the plain
        // context.
        Context pcContext = PcModeState.getPcContext(rawContext).orElse(rawContext);

        final int leftRightMargin = 43;
        // 获取当前屏幕密度
        int minWidth = (int) (pcContext.getResources().getDisplayMetrics().density * leftRightMargin);
        // 数量大于1时，在标题右侧显示数量
        if (count > 1) {
            holder.cardSize.setVisibility(View.VISIBLE);
            String cardSize = String.format(Locale.ROOT, " (%s)", count);
            holder.cardSize.setText(cardSize);
            // 计算需要显示的字符串的宽度
            float textWidth = holder.cardDescription.getPaint().measureText(showString);

            float cardSizeWidth = holder.cardSize.getPaint().measureText(cardSize);
            // 标题文本可用的最大宽度
            int maxAvailableWidth = (int) (itemWidth - minWidth - cardSizeWidth);
            if (textWidth < maxAvailableWidth) {
                layoutParams.width = (int) textWidth;
            } else {
                layoutParams.width = maxAvailableWidth;
            }
        } else {
            holder.cardSize.setVisibility(View.GONE);
            // Without a count, the title may use the column width minus the side space, for
            // example 300 - 129 = 171.
            layoutParams.width = itemWidth - minWidth;
        }

        holder.cardDescription.setLayoutParams(layoutParams);
        holder.cardDescription.setText(showString);
        SearchLog.debug(TAG, "showString =" + showString);
    }

    /**
     * Backup card binding runs as a task posted to the card (the UI thread, which alone may show and
     * load into its views), not inline in the bind call.
     */
    public final void showBackupCard(FacardViewHolder holder, IndexableObject indexableObject, int cardSize) {
        // 异步显示备份卡片
        FaCardBindTask faCardBindTask = new FaCardBindTask(this, indexableObject, holder, cardSize);
        holder.itemView.post(faCardBindTask);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        LogHelper.logInt("bindViewHolderData pos is ", position, TAG);
        // 检查 ViewHolder 是否是 FacardViewHolder 类型
        if (!(holder instanceof NoResultRecommendFaAdapter.FacardViewHolder)) {
            // Holders of any other type are left untouched.
            return;
        }
        Context context = contextRef.get(); // 获取上下文
        // 获取卡片背景
        cardBackground = UiUtil.getFaBorder(context);
        // 获取卡片视图半径，优先使用系统定义的圆角
        float radius = 0.0F;
        if (context == null) {
            SearchLog.error("ImageUtil", "getCardViewRadius context is null!");
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                SearchLog.error("ImageUtil", "getCardViewRadius resources null!");
            } else {
                // If the platform dimension is unknown, getIdentifier gives 0 and getDimension
                // throws NotFoundException. In that case the default read on the next line is
                // kept.
                int identifier = resources.getIdentifier("id_fa_corner_radius_card", "dimen", "androidhwext");
                radius = resources.getDimension(DimenRes.default_corner_radius);
                try {
                    radius = resources.getDimension(identifier);
                } catch (Resources.NotFoundException e) {
                    SearchLog.error("ImageUtil", "getCardViewRadius not found!");
                }
                SearchLog.info("ImageUtil", "cardViewRadius is " + radius);
            }
        }
        this.cardViewRadius = radius;
        int columnNum = LaunchOptionsHelper.getDisplayColumnCount(context); // 获取显示列数
        // 计算并设置每个列表项的宽度
        int calcWidth = LaunchOptionsHelper.calcColumnWidth(context, columnNum,
                UiUtil.getDimensionPixelSize(DimenRes.fa_grid_card_margin_start),
                context.getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items));
        LogHelper.logInt("cardViewSize is ", calcWidth, "ImageUtil");
        this.cardViewSize = calcWidth;
        FacardViewHolder faCardBindTaskViewHolder = (FacardViewHolder) holder;
        // 重置卡片的各个视图元素
        faCardBindTaskViewHolder.defaultCard.setVisibility(View.GONE);
        faCardBindTaskViewHolder.acquireCard.setBackground(null);
        faCardBindTaskViewHolder.cardShotSnap.setVisibility(View.GONE);
        faCardBindTaskViewHolder.cardView.setRadius(cardViewRadius);
        faCardBindTaskViewHolder.cardDescription.setText("");
        //设置卡片边框图片和裁剪
        faCardBindTaskViewHolder.cardviewBorder.setImageDrawable(cardBackground);
        faCardBindTaskViewHolder.cardviewBorder.setClipToOutline(true);
        // 设置外轮廓
        faCardBindTaskViewHolder.cardviewBorder.setOutlineProvider(new RoundRectOutline(cardViewSize, cardViewSize, (int) cardViewRadius));

        // 检查位置是否有效
        if (position < 0 || position >= items.size()) {
            SearchLog.error(TAG, "bindViewHolderData position is not correct"); // 位置无效，打印错误信息
            return;
        }
        // 获取索引对象并设置卡片数据
        IndexableObject indexableObject = items.get(position);
        faCardBindTaskViewHolder.cardView.setCardViewData(cardListener, indexableObject, cardMode, position, sourceTag);
        // 设置容器的标签
        faCardBindTaskViewHolder.container.setTag(indexableObject.getResourceName(""));
        // 设置卡片视图的布局参数
        ViewGroup.LayoutParams cardViewPm = faCardBindTaskViewHolder.cardView.getLayoutParams();
        // The card view and its container are square at the column width; the row itself only gets
        // its width set.
        cardViewPm.width = itemWidth;
        cardViewPm.height = itemWidth;
        faCardBindTaskViewHolder.cardView.setLayoutParams(cardViewPm);
        // 设置容器视图的布局参数
        ViewGroup.LayoutParams containerPm = faCardBindTaskViewHolder.container.getLayoutParams();
        containerPm.width = itemWidth;
        containerPm.height = itemWidth;
        faCardBindTaskViewHolder.container.setLayoutParams(containerPm);

        // 设置条目视图的布局参数
        ViewGroup.LayoutParams pm = faCardBindTaskViewHolder.itemView.getLayoutParams();
        pm.width = itemWidth;
        faCardBindTaskViewHolder.itemView.setLayoutParams(pm);

        // 记录日志，显示备份卡片
        SearchLog.info(TAG, "show backup card");
        // item type为1时通过localability获取卡片，否则直接展示备份卡片
        if (items.get(position).getItemType() == 1) {
            Intent intent = new Intent();
            IndexableObject appItem = items.get(position);
            String abilityName = appItem.getReserved1();
            String appName = appItem.getReserved3();
            // When either reserved field is empty, no form request and no backup card is made, and
            // the row stays reset.
            if (!TextUtils.isEmpty(abilityName) && !TextUtils.isEmpty(appName)) {
                intent.setComponent(new ComponentName(abilityName, appName));
                intent.putExtra("ohos.extra.param.key.module_name", appItem.getReserved2());
                intent.putExtra("ohos.extra.param.key.form_dimension", 2);
                // A count of 0 takes the no-count branch in setCardDescriptionTextWidth, so the
                // count label is hidden and the title gets the full width.
                int cardSize = 0;
                FormCallback callback = new FormAcquireCallback(faCardBindTaskViewHolder, appItem, cardSize);

                try {
                    WeakReference<Activity> activityRef = PcConfigurationHelper.ActivityTracker.INSTANCE.activityRef;
                    // Without a tracked activity, binding ends here after the reset and sizing,
                    // with neither a live nor a backup card shown.
                    if (activityRef == null) {
                        return;
                    }
                    Activity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    Context formContext = new MetaServiceContext(activity);

                    // Items that need a blurred background get a customize bundle with the blur
                    // flag added to the request intent.
                    if (FormBlurHelper.InstanceHolder.INSTANCE.isNeedBlurBackground(appItem)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("fa_card_background_blur_support", true);
                        intent.putExtra("ohos.extra.param.key.form_customize", bundle);
                    }
                    // A true result only sets the title here; the form view itself is attached by
                    // FaViewAttachTask from the callback's onAcquired.
                    boolean isAcquireForm = AbilityFormUtils.acquireForm(formContext, intent, callback);
                    if (isAcquireForm) {
                        SearchLog.info(TAG, "acquire form success");
                        if (appItem.getTitle() != null) {
                            setCardDescriptionTextWidth(faCardBindTaskViewHolder, appItem.getTitle(), cardSize);
                        }
                    } else {
                        // localability获取卡片失败，用showBackupCard接口展示卡片
                        showBackupCard(faCardBindTaskViewHolder, appItem, cardSize);
                    }
                } catch (FormException e) {
                    SearchLog.error(TAG, "acquire form get FormException");
                    showBackupCard(faCardBindTaskViewHolder, appItem, cardSize);
                } catch (Exception e) {
                    SearchLog.error(TAG, "acquire form get Exception");
                    showBackupCard(faCardBindTaskViewHolder, appItem, cardSize);
                }
            }
        } else {
            showBackupCard(faCardBindTaskViewHolder, items.get(position), 0);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base class first binds data and sets the row's touch and long-click listeners; the
        // click listeners below go on sub-views.
        super.onBindViewHolder(holder, position);
        if (holder instanceof FacardViewHolder) {
            FacardViewHolder viewHolder = (FacardViewHolder) holder;
            //卡片描述区域
            viewHolder.bottomLayout.setOnClickListener(new CardDescClickListener(this, position));
            //获取到的卡片区域
            viewHolder.acquireCard.setOnClickListener(new CardViewClickListener(this, position));
            //卡片区域
            viewHolder.cardView.setHapticFeedbackEnabled(false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchLog.info(TAG, "onCreateViewHolder");
        // Inflates the grid-card layout without attaching it to the parent. viewType is ignored,
        // so every row uses the same holder type.
        return new NoResultRecommendFaAdapter.FacardViewHolder(LayoutInflater.from(contextRef.get()).inflate(LayoutIds.layout_no_result_grid_card, parent, false));
    }

    /**
     * Keeps the holder, item and count of one form request so the result can be applied to the row
     * it was made for.
     */
    public class FormAcquireCallback implements FormCallback {
        public FacardViewHolder holder;
        public IndexableObject indexable;
        public int cardSize;

        public FormAcquireCallback(FacardViewHolder holder, IndexableObject res, int cardSize) {
            this.holder = holder;
            this.indexable = res;
            this.cardSize = cardSize;
        }

        @Override
        public void onAcquired(int formId, Form form) {
            // Attaching is posted to the acquired-card view to run on its UI thread. A null form
            // is still posted; only its id is not recorded.
            holder.acquireCard.post(new FaViewAttachTask(NoResultRecommendFaAdapter.this, indexable, form, holder, cardSize));
            if (form != null) {
                FormIdManager.getInstance().addFormId(form.getId());
            }
        }

        @Override
        public void onFormUninstalled(int formId) {
            SearchLog.info(TAG, "onFormUninstalled");

            // An uninstalled form turns the row into a backup card for the same item.
            onFormUninstalledHandle(indexable, holder, cardSize);
        }
    }

    private void onFormUninstalledHandle(IndexableObject indexableObject, FacardViewHolder holder, int cardSize) {
        if (indexableObject == null) {
            SearchLog.error(TAG, " onFormUninstalledHandle error");
            return;
        }

        // The form name is cleared before the backup card is posted; a null item is only logged.
        indexableObject.setFormName("");
        showBackupCard(holder, indexableObject, cardSize);
    }

    public interface CardClickListener {
        /**
         * Each method receives the adapter position of the card that was clicked or long-pressed.
         */
        void cardViewLongClick(int position);

        void cardViewClick(int position);

        void cardDescClick(int position);
    }

    /**
     * 卡片内部元素绑定类
     *
     */
    public static class FacardViewHolder extends RecyclerView.ViewHolder {
        //  卡片容器
        public FrameLayout container;
        //  卡片视图
        public SearchAbilityCardView cardView;
        //  获取到的卡片区域
        public RelativeLayout acquireCard;
        //  卡片边框
        public ImageView cardviewBorder;
        //  默认卡片区域
        public LinearLayout defaultCard;
        //  预览区的Icon显示
        public ImageView cardIcon;
        //预览区的title显示
        public TextView cardLabel;
        //  下方标题
        public TextView cardDescription;
        //  卡片截图
        public ImageView cardShotSnap;
        //  标题显示区域
        public RelativeLayout bottomLayout;
        //  卡片数量
        public TextView cardSize;

        /**
         * Looks up each sub-view once per inflated row, so every later bind reuses these
         * references.
         */
        public FacardViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.container_view);
            cardView = itemView.findViewById(ViewIds.card_view);
            acquireCard = itemView.findViewById(ViewIds.acquire_card);
            cardviewBorder = itemView.findViewById(ViewIds.cardview_border);
            defaultCard = itemView.findViewById(ViewIds.default_card);
            cardIcon = itemView.findViewById(ViewIds.card_icon);
            cardLabel = itemView.findViewById(ViewIds.card_label);
            cardDescription = itemView.findViewById(ViewIds.card_description);
            cardShotSnap = itemView.findViewById(ViewIds.card_shotSnap);
            LinearLayout cardLayout = itemView.findViewById(ViewIds.card_layout);
            ImageView cornerMark = itemView.findViewById(ViewIds.cornerMark);
            bottomLayout = itemView.findViewById(ViewIds.bottom_layout);
            cardSize = itemView.findViewById(ViewIds.card_size);
            LinearLayout nearbyMark = itemView.findViewById(ViewIds.nearbyMark);
            TextView length = itemView.findViewById(ViewIds.length);
            ImageView moreCardIcon = itemView.findViewById(ViewIds.more_card_icon);
        }
    }
}

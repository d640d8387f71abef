/*
 * Binds a list of FaDetails entries to a RecyclerView in one of two layouts: a one-column list of
 * icon, title and brief rows, or a grid of square cards plus a loading footer. In grid mode each
 * card is sized to elementSize, which the constructor computes once. The card shows a "2*2"
 * snapshot image when a legal URL exists, and otherwise a backup card built from the icon. Cover
 * mode rounds cards into circles and may show a one-time bubble popup over the first card, driven
 * by a shared preference flag. Clicks, long clicks and touches on cards are wrapped in listener
 * objects that carry the bound position and report back through CardEventListener.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.BlacklistManager;
import app.presenter.FormPresenter;
import ability.gallery.adapter.listener.BubbleArrowPositionTask;
import ability.gallery.adapter.listener.BubbleShowIdleHandler;
import ability.gallery.adapter.listener.CardViewClickListener;
import ability.gallery.adapter.listener.CardViewLongClickListener;
import ability.gallery.adapter.listener.ClassificationFaCardRunnable;
import ability.gallery.adapter.listener.ClassificationIconCallback;
import ability.gallery.adapter.listener.FacardDescClickListener;
import ability.gallery.adapter.listener.FacardIconRunnable;
import ability.gallery.adapter.listener.FacardTouchListener;
import com.huawei.abilitygallery.util.DefaultDisplayContextProvider;
import com.huawei.abilitygallery.util.DisplayContextHolder;
import com.huawei.abilitygallery.util.DisplayContextProvider;
import ability.resource.ColorIds;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ReceiptTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.abilitygallery.ui.component.LoadingMoreFooter;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.ColumnCountUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.ImageUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.RoundBitmapTransformation;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.ohos.localability.FormInfo;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class ClassificationSecondaryFaAdapter extends LoadMoreBaseAdapter<FaDetails, RecyclerView.ViewHolder> {

    /**
     * When true, the adapter inflates only list rows, hides subtitles and reports no extra footer
     * slot in getItemCount.
     */
    public boolean isOneColumn = false;

    private static final String TAG = "ClassificationSecondaryFaAdapter";

    public List<FaDetails> faDetailsList;

    /**
     * Weak handle on mContext, passed to Glide so an image request does not keep the context
     * reachable; get() may return null once it is collected.
     */
    public WeakReference<Context> contextRef;

    /**
     * Card corner radius, re-read from ImageUtil on every card bind rather than cached at
     * construction.
     */
    public float cardRadius;

    /**
     * Cover mode makes card corners elementSize / 2, which turns the square card into a circle; it
     * also enables the first-card popup and the exteCoverFACard filter in getCardSize.
     */
    public boolean isCoverMode;

    public int cardSize;

    /**
     * Side length in pixels of a grid card, derived once in the constructor from the column count
     * and layout margins; it is not recomputed if the configuration changes later.
     */
    public int elementSize;

    public Drawable cardBorder;

    public String labelText;

    public Configuration configuration;

    /**
     * Set by showBaliPopup and read when posting BubbleArrowPositionTask; it stays null until the
     * popup path has run once.
     */
    public HwBubbleLayout bubbleLayout;

    /**
     * Any popup held here is dismissed before showBaliPopup builds a new bubble.
     */
    public PopupWindow popupWindow;

    /**
     * Refreshed from the "popupWindow_status" preference on every card bind, defaulting to true
     * when the key is absent.
     */
    public boolean isFirstShowPopup = true;

    /**
     * Receives the gestures that the listener objects built in onBindViewHolder forward back
     * through this adapter.
     */
    public CardEventListener cardEventListener;

    /**
     * faDetailsList must not be null, because the constructor reads its size immediately for
     * logging.
     */
    public ClassificationSecondaryFaAdapter(Context context, List<FaDetails> faDetailsList,
                                            boolean isCoverMode, boolean isOneColumn, CardEventListener listener) {
        super(context, faDetailsList);
        this.cardEventListener = listener;
        // Reads mContext after super() runs, so this relies on the base class having stored the
        // context already.
        this.contextRef = new WeakReference<>(mContext);
        this.faDetailsList = faDetailsList;
        this.isCoverMode = isCoverMode;
        this.isOneColumn = isOneColumn;
        FaLog.debug(TAG, "faDetailsList size is " + this.faDetailsList.size());
        // Divides the available width by the classification column count, using the start margin
        // and the gap between items; the result becomes the width and height of each card.
        elementSize = ResourceUtil.getElementSize(mContext,
            ColumnCountUtil.getClassificationColumnCount(mContext), mContext.getResources().
            getDimensionPixelSize(DimenRes.fa_main_layout_margin_start),
            mContext.getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items));
    }

    @Override
    public void bindViewHolderData(final RecyclerView.ViewHolder viewHolder, int position) {
        FaLog.debug(TAG, "bindViewHolderData pos is " + position);
        if (viewHolder.itemView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) viewHolder.itemView).setVisibility(loadingMore ? View.VISIBLE : View.GONE);
            return;
        }
        if (viewHolder instanceof FaItemViewHolder) {
            FaItemViewHolder holder = (FaItemViewHolder) viewHolder;
            // Guards against a position outside faDetailsList, since getItemCount counts mItems
            // and can report an extra slot.
            if (position < 0 || position >= faDetailsList.size()) {
                FaLog.error(TAG, "position is not correct");
                return;
            }

            FaDetails faData = faDetailsList.get(position);
            FaLog.debug(TAG, "position: " + position + ", " + faData.toString());

            String iconPath = faData.getFaIconUrl();
            ImageView imageView = holder.cardImage;
            if (mContext != null && imageView != null) {
                // An empty URL and a failed load both end on the same blank drawable for the
                // current theme, so a row never keeps a recycled icon.
                if (TextUtils.isEmpty(iconPath)) {
                    // 加载黑白色透明图标
                    if (Utils.isDarkMode(mContext)) {
                        imageView.setImageResource(DrawableIds.ic_blank_dark);
                    } else {
                        imageView.setImageResource(DrawableIds.ic_blank_light);
                    }
                } else {
                    // 加载原有图标
                    int drawableId = Utils.isDarkMode(mContext) ? DrawableIds.ic_blank_dark : DrawableIds.ic_blank_light;
                    // The icon is drawn through a rounded-bitmap transform using the 48dp
                    // dimension, with the blank drawable as the error image.
                    RequestOptions options = new RequestOptions().error(drawableId).transform(
                        new RoundBitmapTransformation(mContext, 0, mContext.getResources().getDimensionPixelSize(DimenRes.ui_48_dp)));
                    GlideUtil.loadImageByUrl(contextRef.get(), iconPath, options, imageView, false, null);
                }
            } else {
                FaLog.error(TAG, "loadImageByUrl isParamsValid failed");
            }

            holder.titleView.setText(TextUtils.isEmpty(faData.getFaLabel()) ? "" : faData.getFaLabel());

            // List rows drop the brief text in one-column mode; otherwise a null or empty brief is
            // shown as an empty string.
            if (isOneColumn) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(TextUtils.isEmpty(faData.getFaBrief()) ? "" : faData.getFaBrief());
            }

            // The last row hides its divider with INVISIBLE rather than GONE, so it keeps the same
            // height as the other rows.
            if (position != faDetailsList.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.INVISIBLE);
            }
        }

        if (viewHolder instanceof FacardViewHolder) {
            // Border, radius and size are fetched again on each bind, so a theme or size change is
            // picked up by the next card drawn.
            cardBorder = ImageUtil.getCardViewBorder(mContext).orElse(null);
            cardRadius = ImageUtil.getCardViewRadius(mContext);
            cardSize = ImageUtil.getCardViewSize(mContext);
            FacardViewHolder holder = (FacardViewHolder) viewHolder;
            // Resets every reusable part of the card before the position check, so a recycled
            // holder never shows the previous item's snapshot, text or default panel even when the
            // bind bails out early.
            holder.defaultCard.setVisibility(View.GONE);
            holder.acquireCard.setBackground(null);
            holder.shotSnap.setImageBitmap(null);
            holder.shotSnap.setVisibility(View.GONE);
            if (isCoverMode) {
                holder.cardView.setRadius(elementSize / 2);
            } else {
                holder.cardView.setRadius(cardRadius);
            }
            holder.cardDescription.setText("");
            holder.borderView.setImageDrawable(cardBorder);
            holder.borderView.setClipToOutline(true);
            if (isCoverMode) {
                // Clips the border view to a rounded outline matching the card: radius elementSize
                // / 2 in cover mode, otherwise cardRadius truncated to int.
                ImageUtil.setFormViewOutline(holder.borderView, cardSize, cardSize, elementSize / 2);
            } else {
                ImageUtil.setFormViewOutline(holder.borderView, cardSize, cardSize, (int) cardRadius);
            }

            if (position < 0 || position >= faDetailsList.size()) {
                FaLog.error(TAG, "bindViewHolderData position is not correct");
                return;
            }

            FaDetails faData = faDetailsList.get(position);
            // Tags the container with the item's resource name, looked up with an empty-string
            // argument.
            holder.container.setTag(faData.getResourceName(""));
            // The card, its container and the item width are all forced to elementSize, so every
            // grid cell is the same square whatever the layout file declares.
            ViewGroup.LayoutParams params = holder.cardView.getLayoutParams();
            params.width = elementSize;
            params.height = elementSize;
            if (isCoverMode) {
                holder.cardView.setRadius(elementSize / 2);
            }
            holder.cardView.setLayoutParams(params);
            ViewGroup.LayoutParams containerParams = holder.container.getLayoutParams();
            containerParams.height = containerParams.width = elementSize;
            holder.container.setLayoutParams(containerParams);
            ViewGroup.LayoutParams itemViewParams = holder.itemView.getLayoutParams();
            itemViewParams.width = elementSize;
            holder.itemView.setLayoutParams(itemViewParams);
            holder.cardView.setFaDetails(faData);
            holder.cardView.setReceiptType(ReceiptTypeEnum.PROMOTION.getType());
            // 多种推广卡片展示的判断
            if (faData.getSnapshotDataArrayList() == null || Utils.ifHasSnapShotDataUrl(faData) == false) {
                FaLog.info(TAG, "fa snapshot data is null");
                showBackupCard(holder, faData);
            } else {
                boolean wasFound = false;
                if (mContext != null && mContext.getResources() != null && holder.cardLayout != null) {
                    FaLog.info(TAG, "fa label :" + faData.getFaLabel() + ", form type:" + faData.getFormType());
                    holder.cardLayout.setContentDescription(faData.getFaLabel() + TalkBackUtil.getCardNameByDimension(
                        mContext, faData.getFormType()));
                }
                // Takes the first snapshot whose dimension is exactly "2*2" and whose URL passes
                // Utils.isUrlLegal; later matches are ignored because of the break. If no entry
                // qualifies, wasFound stays false and the backup card is shown.
                for (SnapshotData snapshotData : faData.getSnapshotDataArrayList()) {
                    if (!"2*2".equals(snapshotData.getDimension()) || snapshotData.getSnapshotUrl() == null) {
                        continue;
                    }
                    if (Utils.isUrlLegal(snapshotData.getSnapshotUrl())) {
                        wasFound = true;
                        // Loading is posted through runOnUiThread, so the snapshot view is updated
                        // on the main thread.
                        ViewUtils.runOnUiThread(new ClassificationFaCardRunnable(this, holder, faData, snapshotData));
                        break;
                    }
                }

                if (wasFound == false) {
                    showBackupCard(holder, faData);
                }
            }

            isFirstShowPopup = SharedPrefsUtil.getPreferenceBoolean(mContext, "popupWindow_status", true);
            FaLog.debug(TAG, "isFirstShowPopup =" + isFirstShowPopup);

            // The bubble is offered only for the first card in cover mode, and only while the
            // preference flag is still true.
            if (isCoverMode && position == 0 && isFirstShowPopup) {
                if (position < 0 || position >= faDetailsList.size() || viewHolder == null) {
                    FaLog.error(TAG, "bindViewHolderData position is not correct or viewHolder is null");
                } else {
                    showBaliPopup(position, holder);
                }

                if (bubbleLayout != null && holder.moreCardIcon != null) {
                    // Posting to the bubble layout defers the arrow placement until the bubble's
                    // view queue runs, after the bubble has been built above.
                    bubbleLayout.post(new BubbleArrowPositionTask(this, holder));
                }
            }
        }
    }

    /**
     * Counts the card variants an item offers. For an installed module it sums the dimensions each
     * FormInfo supports. In cover mode it skips forms without an exteCoverFACard value and counts
     * only dimension 2. For example, forms with [1, 2, 2] and [2, 3], where only the first has the
     * key, give 2 in cover mode and 5 otherwise. An uninstalled module falls back to
     * getSnapshotDataSize.
     */
    public final int getCardSize(FaDetails faDetails) {
        int count = 0;

        if (FaValidCheckUtil.isModuleInstalled(faDetails.getPackageName(), faDetails.getModuleName())) {
            List<FormInfo> formInfos = FormPresenter.getInstance().getFormsInfoByModule(
                faDetails.getPackageName(), faDetails.getModuleName());

            for (FormInfo formInfo : formInfos) {
                List<Integer> supportDimensions = formInfo.getSupportDimensions();
                // Reads the exteCoverFACard entry from the form's customize-data map; a missing
                // key yields null, which TextUtils.isEmpty treats as empty.
                String exteCoverFaCard = formInfo.getCustomizeDatas().get("exteCoverFACard");

                if (isCoverMode && TextUtils.isEmpty(exteCoverFaCard)) {
                    FaLog.info(TAG, "getCardSize exteCoverFaCard is empty");
                    continue;
                }

                if (CollectionUtil.isNotEmpty(supportDimensions)) {
                    if (isCoverMode) {
                        long dimensionCount = supportDimensions.stream().filter(dimension -> dimension == 2).count();
                        count += dimensionCount;
                    } else {
                        count += supportDimensions.size();
                    }
                }
            }
        } else {
            count = faDetails.getSnapshotDataSize();
        }

        return count;
    }

    /**
     * Shows the default panel over the card background, using the label as both the card label and
     * the description; a null label leaves both texts as they were.
     */
    public final void showDefaultCard(FacardViewHolder holder, FaDetails faDetails) {
        holder.defaultCard.setVisibility(View.VISIBLE);
        holder.acquireCard.setBackgroundColor(mContext.getColor(ColorIds.discovery_card_panel_bg));
        String label = faDetails.getFaLabel();
        if (label != null) {
            holder.cardLabel.setText(label);
            holder.cardDescription.setText(label);
        } else {
            FaLog.info(TAG, "app name is null and label is null ");
        }
    }

    /**
     * Sizes the description so the text and an optional " (n)" count fit within elementSize less a
     * 43dp reserve. For example, with elementSize 300, density 3 (a reserve of 129) and a count
     * text 30px wide, the limit is 141: a 100px description keeps width 100, and a 200px one is
     * capped at 141. With a count of 1 or less, the count is hidden and the width is 171.
     */
    public final void setCardDescriptionTextWidth(FacardViewHolder holder, String showString, int cardCount) {
        FaLog.info(TAG, "setCardDescriptionTextWidth");
        if (mContext == null) {
            FaLog.error(TAG, "mContext == null");
            return;
        }
        // At a font scale of 1.75 or more, each size is divided by scaledDensity before
        // setTextSize, which takes sp units, so the text stays near 51px and 61px instead of
        // growing further.
        if (mContext.getResources().getConfiguration().fontScale >= 1.75F) {
            holder.cardSizeText.setTextSize(51.0F / mContext.getResources().getDisplayMetrics().scaledDensity);
            holder.cardDescription.setTextSize(61.0F / mContext.getResources().getDisplayMetrics().scaledDensity);
        }
        ViewGroup.LayoutParams params = holder.cardDescription.getLayoutParams();
        DisplayContextProvider provider = DisplayContextHolder.provider;
        // width kept free beside the description text (43dp)
        int reservedWidth = (int) (((DefaultDisplayContextProvider) provider).getDisplayContext(mContext)
            .getResources().getDisplayMetrics().density * 43.0F);
        if (cardCount > 1) {
            holder.cardSizeText.setVisibility(View.VISIBLE);
            // Locale.ROOT keeps the count in ASCII digits whatever the user's locale.
            String sizeText = String.format(Locale.ROOT, " (%s)", Integer.valueOf(cardCount));
            holder.cardSizeText.setText(sizeText);
            // Measures with the description's own paint, so the width reflects the text size set
            // just above.
            float textWidth = holder.cardDescription.getPaint().measureText(showString);
            int maxWidth = (int) (elementSize - reservedWidth - holder.cardSizeText.getPaint().measureText(sizeText));
            if (textWidth < maxWidth) {
                params.width = (int) textWidth;
            } else {
                params.width = maxWidth;
            }
        } else {
            holder.cardSizeText.setVisibility(View.GONE);
            params.width = elementSize - reservedWidth;
        }
        holder.cardDescription.setLayoutParams(params);
        holder.cardDescription.setText(showString);
        FaLog.debug(TAG, "showString =" + showString);
    }

    /**
     * 加载默认卡片
     */
    public final void showBackupCard(FacardViewHolder holder, FaDetails faDetails) {
        FaLog.info(TAG, "show backup card");
        // In cover mode the icon margin is half the card size, for example 100 for an elementSize
        // of 200; otherwise there is no margin.
        int imageMargin = 0;
        if (isCoverMode) {
            imageMargin = elementSize / 2;
        }
        // With an icon URL, drawing is posted to the UI thread; without one, the blacklist
        // manager's cached icon is queried and the callback fills the holder when it answers.
        if (faDetails.getFaIconUrl() != null) {
            ViewUtils.runOnUiThread(new FacardIconRunnable(this, faDetails, imageMargin, holder));
        } else {
            BlacklistManager.getInstance().queryCachedIcon(faDetails,
                    new ClassificationIconCallback(this, faDetails, holder, imageMargin));
        }
    }

    @Override
    public int getItemCount() {
        // A null item list yields no rows at all, not even the footer slot.
        if (mItems == null) {
            return 0;
        }
        // Grid mode reports one slot beyond the items for the loading footer; one-column mode has
        // no footer.
        return isOneColumn ? mItems.size() : mItems.size() + 1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The base class binds first, and then gesture listeners are attached to cards.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof FacardViewHolder) {
            FacardViewHolder facardViewHolder = (FacardViewHolder) viewHolder;
            // Each listener is created with this bind's position and holder, and forwards to
            // CardEventListener through this adapter; the position it holds is the one current at
            // bind time.
            facardViewHolder.bottomLayout.setOnClickListener(new FacardDescClickListener(this, position, facardViewHolder));

            facardViewHolder.cardView.setOnClickListener(new CardViewClickListener(this, position, facardViewHolder));
            facardViewHolder.cardView.setHapticFeedbackEnabled(false);
            facardViewHolder.cardView.setOnLongClickListener(new CardViewLongClickListener(this, position, facardViewHolder));

            facardViewHolder.cardView.setOnTouchListener(new FacardTouchListener(this, position, facardViewHolder));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        FaLog.info(TAG, "onCreateViewHolder");

        // In one-column mode every view type inflates a list row, so the footer type never gets
        // its own holder there.
        if (isOneColumn) {
            View itemView = LayoutInflater.from(mContext).inflate(LayoutResources.item_fa_list_one_one_vertical, viewGroup, false);
            return new FaItemViewHolder(itemView, mContext);
        } else {
            // In grid mode only view type 0 is a card; any other type gets a LoadingMoreFooter
            // wrapped in a LoadingMoreViewHolder.
            if (viewType == 0) {
                View itemView = LayoutInflater.from(mContext).inflate(LayoutResources.layout_classification_secondary_grid_card,
                    viewGroup, false);
                return new FacardViewHolder(itemView);
            } else {
                return new LoadingMoreViewHolder(new LoadingMoreFooter(mContext));
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof FacardViewHolder) {
            FacardViewHolder holder = (FacardViewHolder) viewHolder;
            // Cancels any Glide request on the snapshot view when context and view are still
            // usable, so a late image cannot land in the reused holder.
            if (!GlideUtil.isContextAndViewInvalid(mContext, holder.shotSnap)) {
                Glide.with(mContext).clear(holder.shotSnap);
            }
            holder.shotSnap.setImageResource(ColorIds.card_color);
        }
    }

    /**
     * Builds the bubble content for the first card: it dismisses any existing popup, inflates the
     * bubble layout with an upward arrow, and computes its width from the bali_bubble_column_size
     * grid setting. It then hands the content to an idle handler on the current thread's looper,
     * so the bubble is shown only once that queue runs out of pending messages.
     */
    private void showBaliPopup(int position, FacardViewHolder holder) {
        if (mContext == null) {
            FaLog.error(TAG, "showBaliPopup mContext is null");
            return;
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        Resources resources = mContext.getResources();
        if (resources == null) {
            FaLog.error(TAG, "showBaliPopup getResources is null");
            return;
        }

        // Inflated with a null parent because the view is meant for a popup, not for the
        // RecyclerView hierarchy.
        View contentView = LayoutInflater.from(mContext).inflate(LayoutResources.bali_bubble_layout, null);
        bubbleLayout = contentView.findViewById(ViewIds.Bubble_Pop);
        bubbleLayout.setShadowEnabled(false);
        bubbleLayout.setArrowPositionCenter(false);

        int maxWidth = resources.getInteger(GridConfigIds.bali_bubble_column_size);

        // The column span from the grid setting is turned into a pixel width by ResourceUtil, with
        // -1 as the offset argument.
        int popWindowWidth = ResourceUtil.getColumnSize(mContext, -1, maxWidth);

        bubbleLayout.setArrowDirection(com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.TOP);

        Looper.myQueue().addIdleHandler(new BubbleShowIdleHandler(this, contentView, popWindowWidth, holder));
    }

    /**
     * Holds the views of one list row; title and subtitle are capped at 1.5 times font scaling
     * when the holder is created.
     */
    public static class FaItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;
        public HwTextView titleView;
        public HwTextView subtitleView;
        public View divider;

        public FaItemViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            cardImage = itemView.findViewById(ViewIds.card_img);
            titleView = itemView.findViewById(ViewIds.tv_fa_title);
            subtitleView = itemView.findViewById(ViewIds.tv_fa_subtitle);
            divider = itemView.findViewById(ViewIds.app_item_division);
            ResourceUtil.setMaxFontSize(context, 1.5F, titleView);
            ResourceUtil.setMaxFontSize(context, 1.5F, subtitleView);
        }
    }

    /**
     * Caches the card layout's subviews once per holder, so binding never repeats the findViewById
     * lookups.
     */
    public static class FacardViewHolder extends RecyclerView.ViewHolder {
        public MelnenixCardView cardView;

        public RelativeLayout acquireCard;

        // card view border
        public ImageView borderView;

        // container
        public FrameLayout container;

        public LinearLayout defaultCard;

        // 截图
        public ImageView shotSnap;

        public LinearLayout cardLayout;

        public ImageView cardIcon;

        public TextView cardLabel;

        public TextView cardDescription;

        public ImageView cornerMark;

        public RelativeLayout bottomLayout;

        public TextView cardSizeText;

        public LinearLayout nearbyMark;

        public TextView lengthText;

        public ImageView moreCardIcon;

        public FacardViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.container_view);
            cardView = itemView.findViewById(ViewIds.card_view);
            acquireCard = itemView.findViewById(ViewIds.acquire_card);
            borderView = itemView.findViewById(ViewIds.cardview_border);
            defaultCard = itemView.findViewById(ViewIds.default_card);
            cardIcon = itemView.findViewById(ViewIds.card_icon);
            cardLabel = itemView.findViewById(ViewIds.card_label);
            cardDescription = itemView.findViewById(ViewIds.card_description);
            shotSnap = itemView.findViewById(ViewIds.card_shotSnap);
            cardLayout = itemView.findViewById(ViewIds.card_layout);
            cornerMark = itemView.findViewById(ViewIds.cornerMark);
            bottomLayout = itemView.findViewById(ViewIds.bottom_layout);
            cardSizeText = itemView.findViewById(ViewIds.card_size);
            nearbyMark = itemView.findViewById(ViewIds.nearbyMark);
            lengthText = itemView.findViewById(ViewIds.length);
            moreCardIcon = itemView.findViewById(ViewIds.more_card_icon);
        }
    }

    /**
     * Callbacks for the four card gestures; each receives the adapter position captured when the
     * listener was bound.
     */
    public interface CardEventListener {
        void cardViewClick(int positon, MelnenixCardView view);

        void cardDescClick(int position, MelnenixCardView view);

        void cardViewLongClick(int position, View view);

        void cardViewTouch(int position, View view, MotionEvent event);
    }
}

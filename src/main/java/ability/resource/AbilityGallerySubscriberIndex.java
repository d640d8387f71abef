/*
 * Builds a table from subscriber classes to descriptions of their event handlers, which EventBus
 * queries through getSubscriberInfo when an object of one of those classes registers, so the bus
 * finds handlers by name instead of scanning the class's methods. The static block fills the
 * shared map once, during class initialization, by passing each description to putIndex;
 * getSubscriberInfo only reads it afterwards. Each description pairs a method name with the single
 * event type it accepts and the thread it runs on, and two entries also mark a handler sticky.
 */
package ability.resource;

import com.huawei.abilitygallery.support.expose.entities.abilitykit.UpdateAddHomeUiEvent;
import com.huawei.abilitygallery.support.expose.entities.event.AppUninstallEvent;
import com.huawei.abilitygallery.support.expose.entities.event.CloudSideResponseEvent;
import com.huawei.abilitygallery.support.expose.entities.event.CouponAppUninstallEvent;
import com.huawei.abilitygallery.support.expose.entities.event.DownloadProgressEvent;
import com.huawei.abilitygallery.support.expose.entities.event.FaCardOperationEvent;
import com.huawei.abilitygallery.support.expose.entities.event.FormManagerViewEvent;
import com.huawei.abilitygallery.support.expose.entities.event.HomeKeyBroadcastReceiverEvent;
import com.huawei.abilitygallery.support.expose.entities.event.InkAppUninstallEvent;
import com.huawei.abilitygallery.support.expose.entities.event.LongClickAlwaysUseCardEvent;
import com.huawei.abilitygallery.support.expose.entities.event.LongClickFaCardEvent;
import com.huawei.abilitygallery.support.expose.entities.event.LongClickFavoriteCardEvent;
import com.huawei.abilitygallery.support.expose.entities.event.MainActivityFinishEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NetworkStatusBannerEvent;
import com.huawei.abilitygallery.support.expose.entities.event.NightModeChangeEvent;
import com.huawei.abilitygallery.support.expose.entities.event.UpdateSubMsgFaDataEvent;
import com.huawei.abilitygallery.support.expose.entities.event.UpdateXiaoYiFormViewEvent;
import com.huawei.abilitygallery.support.expose.entities.event.UserCenterAccountInfoEvent;
import com.huawei.abilitygallery.ui.AbilityGalleryActivity;
import com.huawei.abilitygallery.ui.AbilityKitFormManagerActivity;
import com.huawei.abilitygallery.ui.AbilitySpaceDetailsActivity;
import com.huawei.abilitygallery.ui.ClassificationSecondaryActivity;
import com.huawei.abilitygallery.ui.MessageSettingsActivity;
import com.huawei.abilitygallery.ui.PersonalInfoListActivity;
import com.huawei.abilitygallery.ui.ProblemAndSuggestionActivity;
import com.huawei.abilitygallery.ui.RecentlyUseActivity;
import com.huawei.abilitygallery.ui.SharedInfoListActivity;
import com.huawei.abilitygallery.ui.UserCenterActivity;
import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.ui.view.HiSearchView;
import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.ui.view.TorriFenSectionView;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.ui.view.RecommendCombinationView;
import com.huawei.abilitygallery.ui.view.RecommendSecondaryView;
import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.ohos.melnenix.AbilityCenterApplication;
import com.huawei.quickabilitycenter.component.MaskViewControlEvent;
import com.huawei.quickabilitycenter.component.QuickAbilityCardView;
import com.huawei.quickabilitycenter.component.QuickFrameLayout;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;
import com.huawei.quickabilitycenter.ui.TorriFenMainActivity;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiChildAbilityItemView;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiDefaultMaskView;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiPrivacyMaskView;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiPrivacyMaskViewEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus consults this only if an instance was added to its builder as an index; for a class
 * absent from the map it gets null and finds that class's handlers by its own scan.
 */
public class AbilityGallerySubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so a lookup for a subclass or superclass of a listed
     * class misses. The map is filled entirely inside the static initializer, and class
     * initialization completes before any other thread can read a static field, so the plain
     * HashMap needs no locking for the lookups that follow.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Every entry has the same shape: the subscriber class, true for the superclass-check
        // flag, then one descriptor per handler. Each method name must match a method on that
        // class taking exactly the listed event type, or EventBus throws when the class registers,
        // so renaming a handler without editing its string here breaks registration.
        putIndex(new SimpleSubscriberInfo(ClassificationSecondaryActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("networkStatusBanner", NetworkStatusBannerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onListViewRefreshEvent", FormManagerViewEvent.class, ThreadMode.MAIN),
        }));

        // MAIN delivers on the Android main thread, directly when posted there and otherwise
        // queued to it, so these handlers can touch views.
        putIndex(new SimpleSubscriberInfo(RecentlyUseView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppUninstallEvent", AppUninstallEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNightModeChangeEvent", NightModeChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FaBannerView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getLongClickFaCardEvent", LongClickFaCardEvent.class, ThreadMode.MAIN),
        }));

        // The five-argument descriptor adds priority 0, which is the default, and sticky true: on
        // registering, this view is at once handed the latest CouponAppUninstallEvent posted as
        // sticky, if the bus holds one, as well as later posts.
        putIndex(new SimpleSubscriberInfo(RecommendSecondaryView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppUninstallEvent", CouponAppUninstallEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNightModeChangeEvent", NightModeChangeEvent.class, ThreadMode.MAIN),
        }));

        // Several classes list NightModeChangeEvent under the same handler name; one post reaches
        // every registered instance of each of them.
        putIndex(new SimpleSubscriberInfo(XiaoyiChildAbilityItemView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNightModeChangeEvent", NightModeChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AbilityGalleryActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("homeKeyRegisterResponse", HomeKeyBroadcastReceiverEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("userCenterAccountInfo", UserCenterAccountInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MessageSettingsActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateFaDataEvent", UpdateSubMsgFaDataEvent.class, ThreadMode.MAIN),
        }));

        // ASYNC runs the handler on a pool thread separate from both the poster and the main
        // thread, so this view's uninstall handler must not touch views directly.
        putIndex(new SimpleSubscriberInfo(ServiceFromAppView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("appUninstallEvent", InkAppUninstallEvent.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(RecentlyUseActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppUninstallEvent", AppUninstallEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNightModeChangeEvent", NightModeChangeEvent.class, ThreadMode.MAIN),
        }));

        // Dispatch goes by the event's class: a LongClickFaCardEvent reaches
        // getLongClickFaCardEvent here and in FaBannerView, but never this view's always-use or
        // favorite handlers.
        putIndex(new SimpleSubscriberInfo(HiSearchView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onListViewRefreshEvent", FormManagerViewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getLongClickAlwaysUseCardEvent", LongClickAlwaysUseCardEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("getLongClickFaCardEvent", LongClickFaCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getLongClickFavoriteCardEvent", LongClickFavoriteCardEvent.class,
                    ThreadMode.MAIN),
            new SubscriberMethodInfo("cloudSideResponse", CloudSideResponseEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(QuickAbilityCardView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNightModeChangeEvent", NightModeChangeEvent.class, ThreadMode.MAIN),
        }));

        // The application object registers for HomeKeyBroadcastReceiverEvent too, alongside three
        // activities using the same handler name, so a single post reaches each one that is
        // currently registered.
        putIndex(new SimpleSubscriberInfo(AbilityCenterApplication.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("homeKeyRegisterResponse", HomeKeyBroadcastReceiverEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ServiceDiscoveryView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onListViewRefreshEvent", FormManagerViewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("cloudSideResponse", CloudSideResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("networkStatusBanner", NetworkStatusBannerEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(QuickFrameLayout.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMaskViewControlEvent", MaskViewControlEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PersonalInfoListActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("networkStatusBanner", NetworkStatusBannerEvent.class, ThreadMode.MAIN),
        }));

        // processReturnPagePosition is keyed on String rather than a dedicated event class, so any
        // String posted anywhere on the bus arrives here. The last descriptor is sticky, like the
        // matching one in RecommendSecondaryView.
        putIndex(new SimpleSubscriberInfo(RecommendCombinationView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMainActivityFinish", MainActivityFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNightModeChangeEvent", NightModeChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("processReturnPagePosition", String.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppUninstallEvent", CouponAppUninstallEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(AbilitySpaceDetailsActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshProgress", DownloadProgressEvent.class, ThreadMode.MAIN),
        }));

        // QuickFaCardEvent goes to onPopDialogClickEvent here and in TorriFenMainActivity; if both
        // activities are registered at once, each receives every such event.
        putIndex(new SimpleSubscriberInfo(TorriFenEditActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPopDialogClickEvent", QuickFaCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppUninstallEvent", AppUninstallEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ProblemAndSuggestionActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("networkStatusBanner", NetworkStatusBannerEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(XiaoyiDefaultMaskView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNightModeChangeEvent", NightModeChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TorriFenMainActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("homeKeyRegisterResponse", HomeKeyBroadcastReceiverEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateAllXiaoYiFormView", UpdateXiaoYiFormViewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAppUninstallEvent", AppUninstallEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("networkStatusBanner", NetworkStatusBannerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPopDialogClickEvent", QuickFaCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNightModeChangeEvent", NightModeChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(UserCenterActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("networkStatusBanner", NetworkStatusBannerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("userCenterAccountInfo", UserCenterAccountInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TorriFenSectionView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("networkStatusBanner", NetworkStatusBannerEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(XiaoyiPrivacyMaskView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onXiaoyiPrivacyMaskViewEvent", XiaoyiPrivacyMaskViewEvent.class,
                    ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MyAddedView.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAppUninstallEvent", AppUninstallEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFaSubscribeEvent", FaCardOperationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("cloudSideResponse", CloudSideResponseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("networkStatusBanner", NetworkStatusBannerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNightModeChangeEvent", NightModeChangeEvent.class, ThreadMode.MAIN),
        }));

        // This activity handles NetworkStatusBannerEvent under a name unlike the
        // networkStatusBanner used elsewhere; the string has to match this activity's own method,
        // not the common name.
        putIndex(new SimpleSubscriberInfo(SharedInfoListActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("networkStatusWebView", NetworkStatusBannerEvent.class, ThreadMode.MAIN),
        }));

        // The generic name onEvent carries no meaning to EventBus; this descriptor alone binds it
        // to UpdateAddHomeUiEvent.
        putIndex(new SimpleSubscriberInfo(AbilityKitFormManagerActivity.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UpdateAddHomeUiEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("homeKeyRegisterResponse", HomeKeyBroadcastReceiverEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FormManagerContainer.class, true,
                new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNightModeChangeEvent", NightModeChangeEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put overwrites, so a second call for the same subscriber class would silently drop
     * the earlier entry; each class therefore needs all of its handlers in one
     * SimpleSubscriberInfo.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the entry registered for exactly this class, or null when the class was never put;
     * null tells EventBus this index has nothing for the class, and it then locates that class's
     * handlers itself.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}

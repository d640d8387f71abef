/*
 * Host activity for a privacy consent dialog that must be accepted before intact mode is turned
 * on. onCreate stores the activity in mContext, sets up the window and status bar, and builds the
 * dialog. The dialog has two text paragraphs formatted from string resources with spans over named
 * terms, plus agree and cancel buttons and a dismiss listener, each wrapping the
 * PrivacyConfirmDialog. The dialog answers through onConfirm. A refusal finishes the page. An
 * agreement starts AgreementUpdateRunnable on the pool, which sets intact mode, requests the
 * account uid, waits on a latch and then finishes the page. onDestroy dismisses a showing dialog
 * and clears the value-added service state.
 */
package com.huawei.abilitygallery.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.data.FaTableHelper;
import app.listener.OobeAgreementCallback;
import app.popup.PrivacyLinkSpan;
import app.popup.ConfirmNoListener;
import app.popup.ConfirmYesListener;
import app.popup.PrivacyConfirmDismissListener;
import app.popup.PrivacyConfirmDialog;
import ability.resource.ColorIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.OobeUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.concurrent.CountDownLatch;

/**
 * ability kit privacy confirm page
 *
 */
public class AbilityKitPrivacyConfirmActivity extends BaseActivity
        implements PrivacyConfirmDialog.ConfirmCallback {
    private static final String TAG = "AbilityKitPrivacyConfirmActivity";

    /**
     * Assigned in onCreate and read by AgreementUpdateRunnable, so the runnable relies on onCreate
     * having run first.
     */
    public Context mContext;
    /**
     * Wrapper around the built AlertDialog. onDestroy reads its dialog field to decide whether
     * anything needs dismissing.
     */
    private PrivacyConfirmDialog mAbilityKitPrivacyConfirmDialog;

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
          FaLog.error(TAG, "AbilityGalleryActivity initWindow window is null");
          return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(getColor(ColorIds.emui_color_subbg));
        View view = window.getDecorView();
        if (view == null) {
          FaLog.error(TAG, "AbilityGalleryActivity initWindow view is null");
          return;
        }
        view.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        Window window = getWindow();
        if (window == null) {
            FaLog.error(TAG, "setStatusBar: window is null");
            return;
        }

        // A phone in portrait keeps the status bar, a phone in landscape hides it with
        // FLAG_FULLSCREEN, and a tablet always keeps it. This is evaluated once, at creation.
        if (!DeviceManagerUtil.isTablet()) {
            // for Phone in landscape, need not statusBar
           if (PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FaLog.info(TAG, "for Pad, all need statusBar");
        }
    }

    /**
     * The dialog content is built here and stored in dialog.dialog; onDestroy reads that
     * field to decide whether to dismiss.
     */
    private void showAbilityKitPrivacyConfirmDialog() {
      // The activity is passed both as the context and as the ConfirmCallback. Every resource
      // below is read through the wrapper's context field.
      PrivacyConfirmDialog dialog = new PrivacyConfirmDialog(this, this);
      mAbilityKitPrivacyConfirmDialog = dialog;
      FaLog.info("AbilityKitPrivacyConfirmDialog", "show ability kit privacy confirm dialog");
      // The dialog theme is looked up by name at runtime. If it is missing, getIdentifier returns
      // 0, and AlertDialog.Builder then falls back to the context's default alert dialog theme.
      int themeResId = dialog.context.getResources()
          .getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
      FaLog.info("AbilityKitPrivacyConfirmDialog", "themeResId: " + themeResId);
      AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context, themeResId);
      FaLog.info("AbilityKitPrivacyConfirmDialog", "onCreateView");
      View contentView = LayoutInflater.from(dialog.context)
          .inflate(LayoutResources.ability_kit_privacy_confirm_dialog_content, null);

      // 第一段说明：应用名加粗，增值服务与隐私声明可点击
      TextView firstContentView =
          (HwTextView) contentView.findViewById(ViewIds.ability_kit_privacy_confirm_dialog_lower_content1);
      FaLog.info("AbilityKitPrivacyConfirmDialog", "getSpannable");
      String galleryName = dialog.context.getString(StringResources.abilitygallery_wifi_name);
      String valueAddedServices = dialog.context.getString(StringResources.value_added_services);
      String privacyStatement = dialog.context.getString(StringResources.about_privacy_statement_01);
      // The first paragraph is formatted with three arguments. Each span below finds its argument
      // with indexOf, which matches the first occurrence, so an argument that also appears earlier
      // in the template text gets its span on that earlier copy.
      String firstContent = dialog.context.getString(StringResources.ability_kit_privacy_confirm_content1,
          galleryName, valueAddedServices, privacyStatement);
      SpannableString firstSpannable = new SpannableString(firstContent);
      // An empty string is skipped because indexOf("") is 0 and would give an empty span. A
      // negative start means the formatted text does not contain the term, so no span is added.
      if (!"".equals(galleryName)) {
        int start = firstSpannable.toString().indexOf(galleryName);
        if (start >= 0) {
          // The end is exclusive. For example, a start of 4 with a name length of 6 gives an end
          // of 10, and the span covers characters 4 to 9.
          int end = galleryName.length() + start;
          int textColorId = ColorIds.emui_color_text_primary;
          FaLog.debug("AbilityKitPrivacyConfirmDialog", "setBoldTextSpan start");
          if (start > -1 && end > 0) {
            firstSpannable.setSpan(new PrivacyLinkSpan(dialog, textColorId), start, end, 33);
          }
        }
      }
      if (!"".equals(valueAddedServices)) {
        int start = firstSpannable.toString().indexOf(valueAddedServices);
        if (start >= 0) {
          // The range over the value-added services text is handed to the dialog together with the
          // activity class it is tied to. The two calls below do the same for the privacy
          // statement and the user agreement.
          dialog.setClickTextSpan(firstSpannable, start, valueAddedServices.length() + start,
              ValueAddedServicesActivity.class);
        }
      }
      if (!"".equals(privacyStatement)) {
        int start = firstSpannable.toString().indexOf(privacyStatement);
        if (start >= 0) {
          dialog.setClickTextSpan(firstSpannable, start, privacyStatement.length() + start, PrivacyActivity.class);
        }
      }
      firstContentView.setText(firstSpannable);
      // LinkMovementMethod is what routes taps to clickable spans. Without it, the spans render
      // but do nothing when tapped.
      firstContentView.setMovementMethod(LinkMovementMethod.getInstance());

      // 第二段说明：用户协议可点击
      TextView secondContentView =
          (HwTextView) contentView.findViewById(ViewIds.ability_kit_privacy_confirm_dialog_lower_content2);
      FaLog.info("AbilityKitPrivacyConfirmDialog", "getSpannable2");
      String userAgreement = dialog.context.getString(StringResources.about_user_agreement);
      String secondContent = dialog.context.getString(StringResources.ability_kit_privacy_confirm_content2,
          userAgreement);
      SpannableString secondSpannable = new SpannableString(secondContent);
      if (!"".equals(userAgreement)) {
        int start = secondSpannable.toString().indexOf(userAgreement);
        if (start >= 0) {
          dialog.setClickTextSpan(secondSpannable, start, userAgreement.length() + start, UserAgreementActivity.class);
        }
      }
      secondContentView.setText(secondSpannable);
      secondContentView.setMovementMethod(LinkMovementMethod.getInstance());

      // The built AlertDialog is stored back into the wrapper, and onDestroy later reads it from
      // there. The button and dismiss listeners all receive the wrapper, not the AlertDialog.
      dialog.dialog = builder.setView(contentView)
          .setPositiveButton(StringResources.agree, new ConfirmYesListener(dialog))
          .setNegativeButton(StringResources.cancel, new ConfirmNoListener(dialog))
          .setOnDismissListener(new PrivacyConfirmDismissListener(dialog)).create();
      NotchUtil.adaptDialogLayout(dialog.dialog);
      // Passing FLAG_FULLSCREEN as both the value and the mask sets only that flag on the dialog's
      // window and leaves the others unchanged.
      dialog.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      dialog.dialog.show();
    }

    @Override
    public void onConfirm(boolean isAgree) {
        FaLog.info(TAG, "is enter intact mode agree:" + isAgree);
        // A refusal ends the page at once, with no state written.
        if (!isAgree) {
            finish();
            return;
        }
        // The latch starts at 1. The runnable hands it to OobeAgreementCallback and blocks on it,
        // so finish waits until the count reaches zero.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        PriorityThreadPoolUtil.executor(new AgreementUpdateRunnable(this, countDownLatch));
    }

    /**
     * Records the agreement with the account uid on a pool thread, then finishes the page.
     */
    public static final class AgreementUpdateRunnable extends PriorityRunnable {
        /**
         * The runnable keeps the activity so it can read mContext and call finish from the pool
         * thread.
         */
        public final AbilityKitPrivacyConfirmActivity activity;

        public final CountDownLatch countDownLatch;

        public AgreementUpdateRunnable(AbilityKitPrivacyConfirmActivity activity, CountDownLatch countDownLatch) {
            super(2);
            this.activity = activity;
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            // 点击确定按钮进入完整版
            BasicModeUtil.setAgreeIntactMode(activity.mContext);
            // The callback receives this runnable and the latch, and the await below blocks the
            // pool thread until the latch is counted down.
            FaTableHelper.getAccountUid(new OobeAgreementCallback(this, countDownLatch));
            try {
                countDownLatch.await();
            } catch (InterruptedException exception) {
                FaLog.error(TAG, "occur InterruptedException");
            }
            activity.finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        overridePendingTransition(0, 0);
        setContentView(LayoutResources.ability_kit_privacy_confirm_layout);
        initWindow();
        setStatusBar();
        showAbilityKitPrivacyConfirmDialog();
    }

    @Override
    public void onDestroy() {
        // The wrapper is dismissed only when its AlertDialog exists and is still showing. The
        // reference is then cleared in either case.
        if (mAbilityKitPrivacyConfirmDialog != null) {
            AlertDialog alertDialog = mAbilityKitPrivacyConfirmDialog.dialog;
            if (alertDialog != null && alertDialog.isShowing()) {
              mAbilityKitPrivacyConfirmDialog.dismiss();
            }
            mAbilityKitPrivacyConfirmDialog = null;
        }
        // Value-added service state is cleared on every destroy, whether the user agreed or not,
        // before super.onDestroy runs.
        OobeUtil.clearValueAddedService(this);
        super.onDestroy();
    }
}

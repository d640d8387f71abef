/*
 * Connects to the vendor PowerKit service and asks it to exempt this package, and the cached
 * third-party FA packages, from freezing while quick center data refreshes. Apply and release
 * requests go through addPowerKitCallback: they run at once when the service is already connected,
 * and otherwise wait in mCallbacks until onServiceConnected runs them. A successful apply also
 * registers a listener whose over-use callback drops the connected flag and starts a new
 * connect-and-apply cycle. The singleton also records connection and apply durations and whether
 * the exemption is held; resetStat and a release clear these.
 */
package com.huawei.quickabilitycenter.utils.manager;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import vendor.system.power.kit.PowerKit;
import vendor.system.power.kit.PowerKitConnection;
import vendor.system.power.kit.PowerKitListener;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.systemmanager.power.HwDeviceIdleController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The powerKit manager
 */
public class PowerKitManager {
    public static final int POWER_KIT_WAIT_FOR_RESOURCE = 300;

    /**
     * Timeout in ms for each third-party FA apply.
     */
    private static final long HUAWEI_THIRD_PARTY_FA_APPLY_TIME = 60000L;

    /**
     * Sentinel meaning "not measured" in the timing fields, and the timeout passed when releasing.
     */
    private static final long INVALID_VALUE = -1;

    private static final long USE_DATA_CONNECTION_MAX_APPLY_TIME = 60000L;

    private static final String REASON_USE_DATA_CONNECTION = "user-quick-center-refresh-fa";

    private static final String TAG = "PowerKitManager";

    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static PowerKitManager sInstance;

    private ResourceAbnormalSink mResourceAbnormalSink = new ResourceAbnormalSink();

    /**
     * Prevents the listener from being registered or unregistered twice.
     */
    private boolean isRegisterPowerOverUsing = false;

    /**
     * Set only by the connection callback and cleared on disconnect or over-use, so it can be
     * false while mPowerKit is non-null.
     */
    private AtomicBoolean mIsPowerKitConnected = new AtomicBoolean(false);

    /**
     * Requests waiting for the next connection. onServiceConnected runs and clears them, and a
     * disconnect drops them.
     */
    private final Vector<PowerKitCallback> mCallbacks = new Vector<>(1);

    private boolean isInPowerKitWl = false;

    /**
     * Set by init and reset to -1 on disconnect, so only a connection that follows init gets a
     * connect time.
     */
    private long powerKitConnStartTime = -1L;

    private long powerKitConnTime = -1L;

    private long powerKitApplyTimeLength = -1L;

    private final PowerKitConnectionImp mConnection = new PowerKitConnectionImp();

    /**
     * Reassigned by every connect call. It is volatile so that reads on other threads see the
     * latest handle.
     */
    private volatile PowerKit mPowerKit;

    private PowerKitManager() {

    }

    /**
     * A queued callback re-checks the flag and the handle when it runs, and does nothing if either
     * is missing.
     */
    private void addPowerKitCallback(final boolean isApply, final long time,
            final String reason) {
        if (mIsPowerKitConnected.get() && mPowerKit != null) {
            FaLog.info(TAG, "PowerKit service already connected");
            handleCallResource(isApply, time, reason);
        } else {
            PowerKitCallback callback = new PowerKitCallback() {

                @Override
                public void connected() {
                    if (!(mIsPowerKitConnected.get() && mPowerKit != null)) {
                        FaLog.info(TAG, "addPowerKitCallback mPowerKit is null");
                        return;
                    }
                    handleCallResource(isApply, time, reason);
                }
            };
            mCallbacks.add(callback);
        }
    }

    /**
     * Get powerKitManager instance.
     *
     * @return Instance of powerKitManager object.
     */
    public static synchronized PowerKitManager getInstance() {
        if (sInstance == null) {
            sInstance = new PowerKitManager();
        }
        return sInstance;
    }

    /**
     * Applies for or releases the resource for the host package, using the fixed type 512. An
     * apply times the blocking service call, marks the exemption as held, registers the over-use
     * listener and then applies for each third-party FA in the data manager's cache. A release
     * passes -1 and no reason, marks the exemption as not held, unregisters the listener and
     * clears the timing. A RemoteException skips the remaining steps, so the state flags keep
     * their earlier values.
     */
    private void handleCallResource(boolean isApply, long time, String reason) {
        Context context = EnvironmentUtil.getPackageContext();
        String packageName = context.getPackageName();
        Integer type = 512;
        try {
            if (isApply) {
                FaLog.info(TAG, String.format(Locale.ENGLISH,
                        "applyForResourceUse for reason[%s], with type[%d], timeout[%d]ms", reason,
                        type, time));
                // elapsedRealtime is monotonic, so wall-clock changes do not affect the measured
                // length.
                final long begin = SystemClock.elapsedRealtime();
                FaLog.info(TAG, "apply unfreeze for " + packageName + " is "
                        + mPowerKit.service.applyForResource(mPowerKit.token, true, packageName,
                        512, time, reason));
                powerKitApplyTimeLength = SystemClock.elapsedRealtime() - begin;

                isInPowerKitWl = true;
                registerPowerOverUsing(mResourceAbnormalSink);
                applyForThirdPartyUnfreeze(
                        TorriFenDataManager.getInstance().getThirdPartyCacheList());
            } else {
                FaLog.info(TAG,
                        String.format(Locale.ENGLISH, "unApplyForResourceUse with type[%d]", type));
                mPowerKit.service.applyForResource(mPowerKit.token, false, packageName,
                        512, INVALID_VALUE, null);

                isInPowerKitWl = false;
                unregisterPowerOverUsing(mResourceAbnormalSink);
                powerKitApplyTimeLength = -1L;
            }
        } catch (RemoteException e) {
            FaLog.error(TAG, "calling powerkit api fail");
        }
    }

    private void registerPowerOverUsing(ResourceAbnormalSink callback) {
        if (!isRegisterPowerOverUsing) {
            try {
                mPowerKit.registerListener(callback, 50);
                isRegisterPowerOverUsing = true;
            } catch (RemoteException e) {
                FaLog.error(TAG, "mPowerKit.registerListener exception occurred");
            }
        }
    }

    private void unregisterPowerOverUsing(ResourceAbnormalSink callback) {
        if (isRegisterPowerOverUsing) {
            try {
                mPowerKit.unregisterListener(callback, 50);
                isRegisterPowerOverUsing = false;
            } catch (RemoteException e) {
                FaLog.error(TAG, "mPowerKit.registerListener exception occurred");
            }
        }
    }

    /**
     * Add the system fa appCenter, pre request fa and third party fa into deep dormancy white
     * list
     *
     * @param thirdPartyFa third party fa
     */
    public void addIdleList(List<FaDetails> thirdPartyFa) {
        try {
            // The fixed package is whitelisted first, even when the list is null or empty. A
            // RemoteException stops the loop and leaves the packages already added in place.
            HwDeviceIdleController.addPowerSaveWhitelistApp("com.huawei.ohos.melnenix");
            if (CollectionUtil.isEmpty(thirdPartyFa)) {
                FaLog.info(TAG, "addIdleList pre request third-party FA is empty");
                return;
            }
            for (FaDetails fa : thirdPartyFa) {
                HwDeviceIdleController.addPowerSaveWhitelistApp(fa.getPackageName());
            }
            FaLog.info(TAG, "addIdleList for third-party FA, size is " + thirdPartyFa
                    .size());
        } catch (RemoteException e) {
            FaLog.info(TAG, "Get HwDeviceIdleController class occur exception");
        }
    }

    /**
     * Apply for data connection use.
     */
    public void applyForDateConnectionUse() {
        FaLog.info(TAG, "applyForDateConnectionUse");
        try {
            // Each call starts a new connection. The apply then runs at once if the flag is still
            // set from an earlier connection, or waits for onServiceConnected.
            mPowerKit = PowerKit.connect(EnvironmentUtil.getPackageContext(), mConnection);
            addPowerKitCallback(true, USE_DATA_CONNECTION_MAX_APPLY_TIME,
                    REASON_USE_DATA_CONNECTION);
        } catch (SecurityException e) {
            FaLog.error(TAG, "binding PowerKit service fail");
        }
    }

    /**
     * PowerKit apply unfreeze for third-party fa.
     *
     * @param thirdPartyFa List of third-party fa.
     */
    public void applyForThirdPartyUnfreeze(List<FaDetails> thirdPartyFa) {
        // Requires an established connection and does not queue anything. handleCallResource calls
        // this after the host apply.
        if (mPowerKit == null || !mIsPowerKitConnected.get()) {
            FaLog.error(TAG, "applyForThirdPartyUnfreeze mPowerKit null or not connected");
            return;
        }
        if (CollectionUtil.isEmpty(thirdPartyFa)) {
            FaLog.info(TAG, "applyForThirdPartyUnfreeze pre request third-party FA is empty");
            return;
        }
        try {
            for (FaDetails fa : thirdPartyFa) {
                // FAs already granted are skipped, and each result is stored on its FA, so a
                // failed apply is retried on a later call. One RemoteException ends the loop for
                // all remaining FAs.
                if (fa.isPowKitApply()) {
                    continue;
                }
                boolean isApplySuccess = mPowerKit.service.applyForResource(mPowerKit.token, true,
                        fa.getPackageName(), 512,
                        HUAWEI_THIRD_PARTY_FA_APPLY_TIME,
                        REASON_USE_DATA_CONNECTION);
                fa.setPowKitApply(isApplySuccess);
                FaLog.info(TAG, "apply unfreeze for " + fa.getPackageName()
                        + " is " + isApplySuccess);
            }
        } catch (RemoteException e) {
            FaLog.error(TAG, "applyForResourceUse fail");
        }
    }

    /**
     * Get powerKit is connected status.
     *
     * @return If true, powerKit connection is normal.
     */
    public boolean getIsPowerKitConnected() {
        return mIsPowerKitConnected.get();
    }

    /**
     * Get the time spent applying for the powerKit resource.
     *
     * @return Power kit length time.
     */
    public long getPowerKitApplyTime() {
        // Returns -1 until an apply completes and again after a release or resetStat; otherwise it
        // returns the ms the apply call took.
        return powerKitApplyTimeLength == INVALID_VALUE ? INVALID_VALUE : powerKitApplyTimeLength;
    }

    /**
     * Get the time of power kit binding service.
     *
     * @return PowerKit Connection time.
     */
    public long getPowerKitConnTime() {
        // Stays -1 unless a connection has followed init.
        return powerKitConnTime == INVALID_VALUE ? INVALID_VALUE : powerKitConnTime;
    }

    /**
     * PowerKitManager init.
     */
    public void init() {
        FaLog.info(TAG, "PowerKitManager init");
        // The start time must be set before connecting so that onServiceConnected can compute the
        // connect time.
        powerKitConnStartTime = SystemClock.elapsedRealtime();
        try {
            mPowerKit = PowerKit.connect(EnvironmentUtil.getPackageContext(), mConnection);
        } catch (SecurityException e) {
            FaLog.error(TAG, "binding PowerKit service failed");
        }
    }

    /**
     * Get powerKit apply status.
     *
     * @return If true, powerKit is in powerKit wake lock.
     */
    public boolean isInPowerKitWl() {
        return isInPowerKitWl;
    }

    /**
     * Reset powerKit status.
     */
    public void resetStat() {
        FaLog.info(TAG, "resetStat");
        isInPowerKitWl = false;
        powerKitApplyTimeLength = -1L;
    }

    /**
     * Release the token before the expiration of the applyForDataConnectionUse trigger
     */
    public void unApplyForDataConnectionUse() {
        // The flag is cleared even when there is no handle to release through.
        isInPowerKitWl = false;
        if (mPowerKit == null) {
            FaLog.info(TAG, "do not need to unApplyDataConnectionUse");
            return;
        }
        FaLog.info(TAG, "unApplyForDataConnectionUse");
        try {
            // Reconnects first, and the release then runs at once or after the connection comes
            // up. For a release, handleCallResource ignores the zero time and empty reason.
            mPowerKit = PowerKit.connect(EnvironmentUtil.getPackageContext(), mConnection);
            addPowerKitCallback(false, 0, "");
        } catch (SecurityException e) {
            FaLog.error(TAG, "binding PowerKit service fail");
        }
    }

    /**
     * PowerKit Listener.
     */
    public class ResourceAbnormalSink implements PowerKitListener {

        @Override
        public void onPowerBaseLineUsing(String module, String packageName, long time, int type,
                String details) {
            FaLog.debug(TAG, "onPowerBaseLineUsing");
        }

        @Override
        public void onPowerOverUsing(String packageName, int type, long time, long size,
                String details) {
            // Clearing the flag makes the following applyForDateConnectionUse queue its apply
            // until the new connection reports in, instead of running it on the current handle.
            mIsPowerKitConnected.set(false);
            applyForDateConnectionUse();
            FaLog.debug(TAG, "ResourceAbnormalSink module is " + packageName);
        }

        @Override
        public void onStateChanged(int state, int type, int action, String module, int reason) {
            FaLog.debug(TAG, "onStateChanged");
        }
    }

    /**
     * PowerKit ServiceConnection.
     */
    public class PowerKitConnectionImp implements PowerKitConnection {

        private PowerKitConnectionImp() {
        }

        @Override
        public void onServiceConnected() {
            FaLog.info(TAG, "PowerKit service connected");
            if (powerKitConnStartTime != INVALID_VALUE) {
                powerKitConnTime = SystemClock.elapsedRealtime() - powerKitConnStartTime;
            }
            mIsPowerKitConnected.set(true);
            // Iterates over a copy of the queue and then clears it, so each waiting request runs
            // once for this connection.
            ArrayList<PowerKitCallback> tmp = new ArrayList<>(mCallbacks);
            for (PowerKitCallback callback : tmp) {
                callback.connected();
            }
            mCallbacks.clear();
        }

        @Override
        public void onServiceDisconnected() {
            FaLog.info(TAG, "PowerKit service disconnected");
            mIsPowerKitConnected.set(false);
            // With the start time cleared, later reconnections leave powerKitConnTime at its last
            // value. Queued requests are dropped here and are not run later.
            powerKitConnStartTime = -1L;
            mCallbacks.clear();
        }
    }

    public interface PowerKitCallback {
        /**
         * Callback interface when service is connected.
         */
        void connected();
    }
}

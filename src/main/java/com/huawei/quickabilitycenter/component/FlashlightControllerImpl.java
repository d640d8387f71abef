/*
 * The camera id is looked up once, on first need, and the result is cached even when nothing was
 * found. Every switch calls setTorchMode, then setFlashlightEnabled, which notifies listeners only
 * on a real change. The listeners sit in a copy-on-write list, so one added during a notification
 * does not disturb the loop.
 */
package com.huawei.quickabilitycenter.component;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.huawei.abilitygallery.util.FaLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Switches the torch of the first back camera that has a flash unit through the CameraManager. The state it reports
 * is the last one it set or was told by a torch callback (setFlashlightEnabled).
 */
public class FlashlightControllerImpl implements FlashlightController {
    private static final String TAG = "FlashlightControllerImpl";

    /**
     * Null without a context or when the service is not a CameraManager; then every lookup finds
     * nothing and setFlashlight reports an error.
     */
    private final CameraManager cameraManager;

    private final List<FlashlightListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Volatile so isEnabled reads the latest state on any thread without locking.
     */
    private volatile boolean isFlashlightEnabled;

    private String cameraId;

    /**
     * Set before the scan, so the scan runs at most once; a null cameraId afterwards means no
     * usable camera.
     */
    private boolean isCameraIdRead;

    public FlashlightControllerImpl(Context context) {
        Object service = context == null ? null : context.getSystemService(Context.CAMERA_SERVICE);
        cameraManager = service instanceof CameraManager ? (CameraManager) service : null;
    }

    /**
     * Synchronized so concurrent first calls wait for one scan instead of each running their own.
     */
    private synchronized String getCameraId() {
        if (isCameraIdRead) {
            return cameraId;
        }
        isCameraIdRead = true;
        if (cameraManager == null) {
            FaLog.error(TAG, "camera manager is null");
            return null;
        }
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Boolean hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Boolean.TRUE.equals treats a missing flash value as false, and the null check on
                // facing avoids an unboxing failure.
                if (Boolean.TRUE.equals(hasFlash) && facing != null
                        && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    // The first matching camera, in getCameraIdList order, wins.
                    break;
                }
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            FaLog.error(TAG, "read camera list failed");
        }
        FaLog.info(TAG, "flash camera found: " + (cameraId != null));
        return cameraId;
    }

    /**
     * Adds a listener once.
     *
     * @param listener the listener
     */
    public void addCallback(FlashlightListener listener) {
        // The contains check keeps a listener from being notified twice per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Whether the device has a back camera with a flash unit.
     *
     * @return whether the torch can be switched
     */
    public boolean isAvailable() {
        return getCameraId() != null;
    }

    /**
     * Whether the torch is on.
     *
     * @return whether it is on
     */
    public boolean isEnabled() {
        return isFlashlightEnabled;
    }

    /**
     * Switches the torch; the listeners hear of the change, or of the error.
     *
     * @param enabled on or off
     */
    public void setFlashlight(boolean enabled) {
        String id = getCameraId();
        if (id == null) {
            FaLog.error(TAG, "setFlashlight no camera with a flash unit");
            listeners.forEach(FlashlightListener::onFlashlightError);
            return;
        }
        try {
            cameraManager.setTorchMode(id, enabled);
        } catch (CameraAccessException | IllegalArgumentException e) {
            FaLog.error(TAG, "setFlashlight failed");
            listeners.forEach(FlashlightListener::onFlashlightError);
            return;
        }
        // The state is recorded only after setTorchMode returned normally; on any error it stays
        // as it was.
        setFlashlightEnabled(enabled);
    }

    /**
     * Records the torch state (from a torch callback or after a switch); the listeners hear of a change.
     *
     * @param enabled whether the torch is on
     */
    public void setFlashlightEnabled(boolean enabled) {
        // An equal value is ignored. For example, after setFlashlight(true), a torch callback
        // reporting true notifies nobody.
        if (isFlashlightEnabled == enabled) {
            return;
        }
        isFlashlightEnabled = enabled;
        for (FlashlightListener listener : listeners) {
            listener.onFlashlightChanged(enabled);
        }
    }
}
